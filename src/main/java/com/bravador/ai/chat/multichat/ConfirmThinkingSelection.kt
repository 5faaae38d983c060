/*
 * Applies a level from the pending thinking draft. The draft is cleared first, so even an unknown
 * key or a missing model ends the selection. The level is stored only if the model still offers
 * it.
 */
package com.bravador.ai.chat.multichat

import com.bravador.ai.chat.ThinkingLevelStore

internal fun MultiChatSelectionState.confirmThinkingSelection(levelKey: String) {
    val draft = pendingMessageState.value ?: return
    setPendingMessage(null)
    val model = findOption(draft) ?: return
    val selection = model.thinking ?: return
    if (selection.levels.any { it.key == levelKey }) {
        // The default level is stored as null.
        ThinkingLevelStore.setThinkingLevel(
            model = model,
            levelKey = levelKey.takeIf { it != selection.defaultLevel },
        )
    }
}
