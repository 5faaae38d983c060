/*
 * Copies the chat's current execution mode and selected model into the model selection sheet
 * state, so the sheet matches the chat.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.State

internal suspend fun syncModelSelectionSheet(
    modelSelectionSheetState: ModelSelectionSheetState,
    chatState: State<ChatState>
) {
    modelSelectionSheetState.updateExecutionMode(
        mode = chatState.value.executionMode,
        selectedModel = chatState.value.selectedModel
    )
}
