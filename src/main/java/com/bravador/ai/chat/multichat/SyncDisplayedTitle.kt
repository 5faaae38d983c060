/*
 * Copies the trimmed chat title, or a fixed default when it is blank, into both the displayed
 * title and the draft.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.runtime.MutableState

private fun syncDisplayedTitle(
    chatTitle: String,
    displayedTitle: MutableState<String>,
    titleDraft: MutableState<String>,
    titleEditorPresented: MutableState<Boolean>
) {
    // Returning while the editor is open keeps an in-progress draft from being overwritten.
    if (titleEditorPresented.value) return
    val nextTitle = chatTitle.trim().ifBlank { "新对话" }
    displayedTitle.value = nextTitle
    titleDraft.value = nextTitle
}
