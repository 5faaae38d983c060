package com.bravador.ai.chat

private class RenderedSelectionRegistrar(
    owner: SelectionGroup,
    selectionUid: Int?,
    selectedValue: String?
) {
    /**
     * Resolved once at construction; selectionUid and selectedValue may both be null.
     */
    val registrar = ChatRenderedSelection.registrarAt(owner, selectionUid, selectedValue)
}
