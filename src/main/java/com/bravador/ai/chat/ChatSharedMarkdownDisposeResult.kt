/*
 * On disposal, removes a markdown fragment's owner from the optional selection state and its
 * bounds and coordinates entries from the config, then drops its key from the markdown selection
 * state's coordinates.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.DisposableEffectResult
import chat.render.MessageListEntry

internal class ChatSharedMarkdownDisposeResult(
    private val state: ChatSelectionState?,
    private val target: Any,
    private val selection: ChatMarkdownConfig,
    private val entry: MessageListEntry,
) : DisposableEffectResult {
    override fun dispose() {
        state?.removeOwner(target)
        val rangeId = entry.key
        selection.boundsById.remove(target)
        selection.coordinatesById.remove(rangeId)
        val markdown = selection.selectionState
        // The counter advances only when an entry was actually removed and that key has a custom
        // range.
        if (markdown.coordinatesByKey.remove(rangeId) != null &&
            markdown.customRanges?.containsKey(rangeId) == true
        ) {
            markdown.setCounter(markdown.counter.intValue + 1)
        }
    }
}
