/*
 * Wraps a text context menu provider so that a shown menu claims ownership in a shared tracker
 * while it is open. Selection activity is reported only when acquire or release returns true.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuProvider

class ChatSelectionAwareTextContextMenuProvider(
    private val delegate: TextContextMenuProvider,
    private val owner: Any,
    private val coordinator: OwnerTracker,
    private val onSelectionActiveChange: (Boolean) -> Unit,
) : TextContextMenuProvider {
    override suspend fun showTextContextMenu(textContextMenuDataProvider: TextContextMenuDataProvider) {
        if (coordinator.acquire(owner)) {
            onSelectionActiveChange(true)
        }
        try {
            delegate.showTextContextMenu(textContextMenuDataProvider)
        } finally {
            if (coordinator.release(owner)) {
                onSelectionActiveChange(false)
            }
        }
    }
}
