/*
 * Confirms a model-sheet selection. The chosen names first go through
 * MultiChatSelectionPolicy.suggestedModels. If the result has a valid count and 2 to 5 entries, it
 * is displayed and reported through onUpdateModels.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatModel

internal class LegacyConfirmModelSheetSelectionAction(
    private val availableModels: List<ChatModel>,
    private val selectedModel: String,
    private val onUpdateModels: (List<String>) -> Unit,
    private val displayedSelectedModels: MutableState<List<String>>,
    private val modelSheetPresented: MutableState<Boolean>,
    private val draftSelection: MutableState<List<String>>
) : (List<String>) -> Unit {
    override fun invoke(models: List<String>) {
        val sanitized = MultiChatSelectionPolicy.suggestedModels(
            selectedModel = selectedModel,
            inviteOnboardingPending = true,
            selectedModels = models,
            availableModels = availableModels
        )
        // An invalid selection keeps the sheet open.
        if (!MultiChatSelectionPolicy.isSelectionCountValid(sanitized)) return
        // A result that passes the count check but has fewer than 2 or more than 5 entries still
        // closes the sheet and clears the draft, without updating the display or calling
        // onUpdateModels.
        if (
            sanitized.size >= 2 &&
            sanitized.size < 6
        ) {
            displayedSelectedModels.value = sanitized
            onUpdateModels(sanitized)
        }
        modelSheetPresented.value = false
        draftSelection.value = emptyList()
    }
}
