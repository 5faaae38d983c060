/*
 * Builds a ChatRenderedSelectionRegistrar from the given owner, uid and value and exposes it.
 */
package com.bravador.ai.chat

internal class RenderedSelectionRegistrar(
    owner: SelectionGroup,
    selectionUid: Int?,
    selectedValue: String?
) {
    val registrar = ChatRenderedSelectionRegistrar(owner, selectionUid, selectedValue)
}
