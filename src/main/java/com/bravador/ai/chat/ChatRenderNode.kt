package com.bravador.ai.chat

/**
 * A message's size figures for the render logs, as computeMessageStats (ChatPerfStats.kt) builds them: the id
 * suffix, the kind (browser_use, thought_process or the role), and the counts.
 */
internal data class ChatRenderNode(
    val messageIdSuffix: String,
    val kind: String,
    val generating: Boolean,
    val subMessageCount: Int,
    val contentChars: Int,
    val reasoningChars: Int,
    val toolCount: Int,
)
