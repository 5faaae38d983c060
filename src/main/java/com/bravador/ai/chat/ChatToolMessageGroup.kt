package com.bravador.ai.chat

/**
 * 工具消息分组。
 */
data class ChatToolMessageGroup(
    val id: String,
    val messages: List<ChatSubMessage>,
    val label: String,
    val isInProgress: Boolean,
    val defaultExpanded: Boolean,
    val showsLoading: Boolean
)
