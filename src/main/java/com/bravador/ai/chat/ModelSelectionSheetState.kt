package com.bravador.ai.chat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * The model selection sheet's shared state (written from its callers: the sheet host's dismiss and cancel callbacks,
 * the group selection, the execution-mode sync and the premium-model gate). [currentRequest] is the sheet on screen
 * (null: closed); its layers, from the top, are the thinking-level picker ([ChatModelSelectionSheetRequest.thinkingDraft])
 * and an expanded model description, above the model list.
 */
internal class ModelSelectionSheetState {
    var currentRequest: ChatModelSelectionSheetRequest? by mutableStateOf(null)

    /** Rises with each accepted change of the group selection, so the sheet redraws its picks. */
    var selectionRevision: Int by mutableIntStateOf(0)

    /** The notice that the execution mode changed; it hides itself after a moment (SheetDialogReset). */
    val showModeSwitchDialog = mutableStateOf(false)

    /** Leaves the thinking-level picker without choosing; the model list stays. */
    fun cancelThinkingSelection() {
        val request = currentRequest ?: return
        if (request.thinkingDraft != null) currentRequest = request.copy(thinkingDraft = null)
    }

    /** Back/scrim: closes the top layer (thinking picker, then an expanded description), else the whole sheet. */
    fun dismissCurrentLayer() {
        val request = currentRequest ?: return
        currentRequest = when {
            request.thinkingDraft != null -> request.copy(thinkingDraft = null)
            request.expandedDescriptionModelName != null -> request.copy(expandedDescriptionModelName = null)
            else -> null
        }
    }

    /** Closes the sheet without a selection (login required, members-only model refused). */
    fun cancel() {
        currentRequest = null
    }

    /** Follows the chat's execution mode and model while the sheet is open; a changed mode shows the notice. */
    fun updateExecutionMode(mode: ChatExecutionMode, selectedModel: String) {
        val request = currentRequest ?: return
        if (request.executionMode == mode && request.selectedModel == selectedModel) return
        if (request.executionMode != null && request.executionMode != mode) showModeSwitchDialog.value = true
        currentRequest = request.copy(executionMode = mode, selectedModel = selectedModel)
    }
}
