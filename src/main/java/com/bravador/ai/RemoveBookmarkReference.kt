/*
 * Deletes a bookmark in the receiver's coroutine scope, so invoke returns before the deletion
 * finishes.
 */
package com.bravador.ai

import kotlinx.coroutines.launch

internal class RemoveBookmarkReference(
    private val receiver: HomeWebBrowserSettingsActions,
) : (String) -> Unit {
    override fun invoke(bookmarkId: String) {
        receiver.coroutineScope.launch {
            receiver.deleteBookmark(bookmarkId)
        }
    }
}
