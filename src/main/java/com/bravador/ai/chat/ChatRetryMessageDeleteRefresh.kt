/*
 * Refreshes the chat after a message deletion. The coordinator is told the operation on this
 * session has finished even if the refresh throws or is cancelled.
 */
package com.bravador.ai.chat

import java.util.UUID

internal class ChatRetryMessageDeleteRefresh(
    private val controller: ChatController,
    private val session: String,
    private val accessToken: String,
    private val onAuthRequired: () -> Unit,
    private val coordinator: ConversationCursor,
    private val operation: UUID
) {
    suspend operator fun invoke() {
        try {
            controller.refreshAfterMessageDeletion(session, accessToken, onAuthRequired)
        } finally {
            coordinator.finishOperation(operation, session)
        }
    }
}
