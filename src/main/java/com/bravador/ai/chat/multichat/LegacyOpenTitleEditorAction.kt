/*
 * Opens the title editor with the draft seeded from the displayed title. If that is blank it uses
 * the trimmed chat title, and if that is also blank it uses a fixed default.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.runtime.MutableState

internal class LegacyOpenTitleEditorAction(
    private val displayedTitle: MutableState<String>,
    private val chatTitle: String,
    private val titleDraft: MutableState<String>,
    private val titleEditorPresented: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        titleDraft.value = displayedTitle.value.ifBlank {
            chatTitle.trim().ifBlank { "新对话" }
        }
        titleEditorPresented.value = true
    }
}
