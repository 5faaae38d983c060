/*
 * Opens the model sheet with a draft built from the displayed selection. The draft is sanitized by
 * the same suggestedModels call, with onboarding treated as pending, that the confirm action
 * makes.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatModel

internal class LegacyOpenModelSheetAction(
    private val availableModels: List<ChatModel>,
    private val selectedModel: String,
    private val displayedSelectedModels: MutableState<List<String>>,
    private val draftSelection: MutableState<List<String>>,
    private val modelSheetPresented: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        draftSelection.value = MultiChatSelectionPolicy.suggestedModels(
            selectedModel = selectedModel,
            inviteOnboardingPending = true,
            selectedModels = displayedSelectedModels.value,
            availableModels = availableModels
        )
        modelSheetPresented.value = true
    }
}
