/*
 * Function object that forwards each call to the receiver's addCurrentBookmark.
 */
package com.bravador.ai

internal class AddCurrentBookmarkReference(
    private val receiver: HomeWebBrowserSettingsActions,
) : () -> Unit {
    override fun invoke() {
        receiver.addCurrentBookmark()
    }
}
