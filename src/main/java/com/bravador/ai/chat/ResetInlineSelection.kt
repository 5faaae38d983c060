/*
 * Clears the shared inline text selection by delegating to its reset.
 */
package com.bravador.ai.chat

internal suspend fun resetInlineSelection(inlineSelection: ChatSelectionState) {
    inlineSelection.reset()
}
