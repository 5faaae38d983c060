/*
 * Binds a set of list-entry callbacks to one message, so parallel-reply actions forward that bound
 * message together with the given branch id.
 */
package com.bravador.ai.chat.rendering.ui

import com.bravador.ai.chat.ChatMessage

internal class ParallelMessageCallback(
    private val callbacks: ChatMessageListEntryCallbacks,
    private val message: ChatMessage,
) {
    fun readAloud(id: String, text: String) {
        // Forwards only on an explicit true; false or null drops the request.
        if (callbacks.canPerformMessageAction(message) == true) {
            callbacks.onReadAloud(id, text)
        }
    }

    fun selectParallelContext(branches: ChatMessage, parallelMessageId: String) {
        callbacks.onSelectParallelContext(message, parallelMessageId)
    }

    fun retryParallelBranch(branches: ChatMessage, parallelMessageId: String) {
        callbacks.onRetryParallelBranch(message, parallelMessageId)
    }
}
