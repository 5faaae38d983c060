package com.bravador.ai.chat.multichat

import androidx.compose.runtime.MutableState

internal fun refreshDisplayedTitle(
    chatTitle: String,
    historyTitle: String?,
    titleEditorPresented: MutableState<Boolean>,
    displayedModels: MutableState<List<String>>,
    displayedTitle: MutableState<String>,
    titleDraft: MutableState<String>,
) {
    // The title is only recomputed while the user is not editing it.
    if (!titleEditorPresented.value) {
        val title = MultiChatMessageSemanticsPolicy.multiModelTitle(displayedModels.value.size, chatTitle, historyTitle)
        displayedTitle.value = title
        // The draft mirrors the shown title, so the editor opens on the freshly resolved title.
        titleDraft.value = title
    }
}
