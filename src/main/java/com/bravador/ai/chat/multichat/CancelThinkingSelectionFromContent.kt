/*
 * Drops the pending thinking-level draft without storing any level.
 */
package com.bravador.ai.chat.multichat

private fun MultiChatSelectionState.cancelThinkingSelection() {
    setPendingMessage(null)
}
