package com.bravador.ai.chat

/**
 * 会话恢复状态。
 *
 * 默认无会话 ID，标题为“新对话”。
 */
data class ChatSessionRestorationState(
    val sessionId: String = "",
    val title: String = "\u65B0\u5BF9\u8BDD",
    val createdAt: String? = null
)
