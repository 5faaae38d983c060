package com.bravador.ai.chat

internal fun clearUnusedSelection(
    active: Boolean,
    pending: Boolean,
    selection: ChatMarkdownConfig,
) {
    // Leaves state untouched while a selection is active or pending, or when no selection is set.
    if (active || pending || selection.selection == null) return
    selection.selectionState.apply {
        clearSelection()
        customRanges = emptyMap()
        atoms = emptyList()
        text = ""
    }
    selection.selectionHolder.value = null
}
