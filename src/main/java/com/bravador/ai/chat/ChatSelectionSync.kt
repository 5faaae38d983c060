package com.bravador.ai.chat

import androidx.compose.ui.text.AnnotatedString

/**
 * A selected host restores the saved range into [controller]; in every other case the controller's
 * selection is cleared.
 */
internal fun syncChatSelection(
    selected: Boolean,
    selectionState: ChatSelectionState?,
    owner: Any,
    text: AnnotatedString,
    controller: SelectionGroup,
) {
    if (selected) {
        // Restore the saved range only if it belongs to this owner and this text.
        val saved = selectionState?.takeIf { owner == it.activeOwner.value && it.selectedText == text.text }
            ?.selection
        if (saved != null) {
            controller.setSelectionRange(saved)
        } else {
            controller.clearSelection()
        }
    } else {
        controller.clearSelection()
    }
}
