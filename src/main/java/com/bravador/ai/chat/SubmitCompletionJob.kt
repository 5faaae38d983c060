/*
 * Resolves a default task model and resubmits the chat input with it, unless something changed
 * while the model was being prepared. Loading for this revision is finished on every exit path,
 * including the early returns.
 */
package com.bravador.ai.chat

import kotlinx.coroutines.flow.update

class SubmitCompletionJob(
    private val controller: ChatController,
    private val accessToken: String,
    private val snapshot: ChatState,
    private val onAuthRequired: () -> Unit,
    private val revision: Long
) {
    suspend fun run() {
        try {
            val defaultModel = controller.prepareTaskModel(accessToken, snapshot.selectedModel, onAuthRequired)
                ?: return
            // Abort if a newer generation started, the mode left Task, the mode revision moved, or
            // the input was edited during the suspend.
            if (revision != controller.generation || controller.uiState.value.executionMode != ChatExecutionMode.Task || controller.uiState.value.executionModeRevision != snapshot.executionModeRevision || controller.uiState.value.input != snapshot.input) return
            controller.uiState.update { current -> current.copy(selectedModel = defaultModel) }
            controller.resubmit(
                accessToken,
                onAuthRequired,
                null,
                true,
                defaultModel
            )
        } finally {
            controller.finishLoading(revision)
        }
    }
}
