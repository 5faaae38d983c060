/*
 * Adapts the settings actions' addCurrentBookmark into a plain no-argument callback.
 */
package com.bravador.ai

internal class AddCurrentBookmarkCallback(
    private val receiver: HomeWebBrowserSettingsActions,
) : () -> Unit {
    override fun invoke() {
        receiver.addCurrentBookmark()
    }
}
