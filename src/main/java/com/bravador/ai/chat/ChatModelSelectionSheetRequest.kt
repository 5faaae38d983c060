package com.bravador.ai.chat

import com.bravador.ai.chat.navigation.ComposeNodeConstructor
import com.bravador.ai.chat.navigation.SemanticsConfiguration

/**
 * Inputs for one model selection sheet. The nullable fields and callbacks may be left null;
 * onResult and hasSubmittedTask must always be supplied.
 */
internal data class ChatModelSelectionSheetRequest(
    val id: Int,
    val dismissesOnSelection: Boolean,
    val hasSelection: Boolean,
    val selectedModel: String,
    val executionMode: ChatExecutionMode?,
    val onExecutionModeChange: SemanticsConfiguration?,
    val hasSubmittedTask: ComposeNodeConstructor,
    val selectedGroupModels: List<String>?,
    val onGroupModelsConfirmed: SemanticsConfiguration?,
    val onResult: SemanticsConfiguration,
    val thinkingDraft: ChatModelThinkingDraft?,
    val expandedDescriptionModelName: String?,
)
