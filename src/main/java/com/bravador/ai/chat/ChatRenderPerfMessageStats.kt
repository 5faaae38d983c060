package com.bravador.ai.chat

/** 单条消息的渲染性能统计 */
data class ChatRenderPerfMessageStats(
    val messageIdSuffix: String,
    val kind: String,
    val generating: Boolean,
    val subMessageCount: Int,
    val contentChars: Int,
    val reasoningChars: Int,
    val toolCount: Int,
)
