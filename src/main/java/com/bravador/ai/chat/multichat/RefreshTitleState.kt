/*
 * Recomputes the shown title from the number of displayed models and the current and history
 * titles, and resets the draft to match.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.runtime.MutableState

private fun refreshTitleState(
    chatTitle: String,
    historyTitle: String,
    titleEditorPresented: MutableState<Boolean>,
    displayedModels: MutableState<List<String>>,
    displayedTitle: MutableState<String>,
    titleDraft: MutableState<String>,
) {
    // This is skipped while the title editor is open, so a draft being typed is not overwritten.
    if (!titleEditorPresented.value) {
        displayedTitle.value = MultiChatMessageSemanticsPolicy.multiModelTitle(
            modelCount = displayedModels.value.size,
            currentTitle = chatTitle,
            historyTitle = historyTitle,
        )
        titleDraft.value = displayedTitle.value
    }
}
