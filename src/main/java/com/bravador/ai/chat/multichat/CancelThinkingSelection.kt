/*
 * Discards any pending thinking-level draft by clearing the pending message.
 */
package com.bravador.ai.chat.multichat

private fun MultiChatSelectionState.cancelThinkingSelection() {
    setPendingMessage(null)
}
