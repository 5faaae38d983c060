/*
 * Commits the title editor's draft. The trimmed draft must be non-blank and at most 500
 * characters; otherwise the editor stays open and nothing changes.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.runtime.MutableState

private class LegacyConfirmTitleEditorAction(
    private val onUpdateTitle: (String) -> Unit,
    private val titleDraft: MutableState<String>,
    private val displayedTitle: MutableState<String>,
    private val titleEditorPresented: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val trimmed = titleDraft.value.trim()
        val error = when {
            trimmed.isBlank() -> "对话名称不能为空"
            trimmed.length > 500 -> "对话名称不能超过 500 个字符"
            else -> null
        }
        if (error != null) return
        val nextTitle = titleDraft.value.trim().take(500)
        if (nextTitle.isBlank()) return
        // The display, the draft and the callback all receive the same trimmed text, and the
        // editor closes before onUpdateTitle runs.
        displayedTitle.value = nextTitle
        titleDraft.value = nextTitle
        titleEditorPresented.value = false
        onUpdateTitle(nextTitle)
    }
}
