/*
 * Removes a bookmark by launching removeBookmarkBlock on the receiver's coroutine scope. invoke
 * returns before the removal finishes.
 */
package com.bravador.ai

import kotlinx.coroutines.launch

internal class RemoveBookmarkCallback(
    private val receiver: HomeWebBrowserSettingsActions,
) : (String) -> Unit {
    override fun invoke(url: String) {
        receiver.coroutineScope.launch {
            removeBookmarkBlock(url, receiver)
        }
    }
}
