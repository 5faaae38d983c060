/*
 * Bundles the inputs for a model selection sheet: current selection, execution mode, group models
 * and thinking draft, plus callbacks for changes and the result. Being a data class, its equality
 * also compares the callback instances.
 */
package com.bravador.ai.chat

import navigation.ActionCallback
import navigation.ValueCallback2

internal data class ChatModelSelectionSheetRequest(
    val id: Int,
    val dismissesOnSelection: Boolean,
    val hasSelection: Boolean,
    val selectedModel: String,
    val executionMode: ChatExecutionMode?,
    val onExecutionModeChange: ValueCallback2?,
    val hasSubmittedTask: ActionCallback,
    val selectedGroupModels: List<String>?,
    val onGroupModelsConfirmed: ValueCallback2?,
    val onResult: ValueCallback2,
    val thinkingDraft: ChatModelThinkingDraft?,
    val expandedDescriptionModelName: String?,
)
