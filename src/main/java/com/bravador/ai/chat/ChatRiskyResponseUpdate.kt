/*
 * State reducer that replaces the sub-messages of pending assistant messages with a single risky
 * error entry.
 */
package com.bravador.ai.chat

internal class ChatRiskyResponseUpdate(
    private val errorInfo: RiskyMessage,
) : (ChatUiState) -> ChatUiState {
    override fun invoke(current: ChatUiState): ChatUiState {
        // Only the messages list changes; ChatController.transformPendingAssistants decides which
        // assistants are passed to markRisky.
        return current.copy(
            messages = ChatController.transformPendingAssistants(current.messages) { assistant -> markRisky(assistant) },
        )
    }

    private fun markRisky(assistant: ChatMessage): ChatMessage {
        // Without a message id from the error, a nanoTime-based id is built on each call, so each
        // rewritten assistant can get a different id.
        val riskyId = errorInfo.messageId ?: "risky_${System.nanoTime()}"
        val riskyText = errorInfo.content ?: "响应异常"
        // Existing sub-messages are dropped rather than kept, leaving only the error entry.
        return assistant.copy(
            subMessages = listOf(
                ChatSubMessage(
                    id = riskyId,
                    type = ChatSubMessageType.Error,
                    content = riskyText,
                    status = ChatMessageStatus.Risky,
                ),
            ),
            isRisky = true,
        )
    }
}
