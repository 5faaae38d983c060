/*
 * Carries a browser task's sub-messages, with an optional terminal type and summary message id.
 */
package com.bravador.ai.chat

data class ChatBrowserTaskWebSocketEvent(
    val taskId: String,
    val assistantMessageId: String?,
    val subMessages: List<ChatBrowserTaskSubMessage>,
    val terminalType: String? = null,
    val summaryAssistantMessageId: String? = null
) {
    /** The task's error, when this message reports one. */
    val errorMessage: String? get() = subMessages.firstOrNull { it.type == ChatSubMessageType.Error }?.content
}
