/*
 * Stores the given settings page as the pending value, then clears the busy flag.
 */
package com.bravador.ai

import com.bravador.ai.home.webbrowser.AndroidBrowserSettingsPage

internal class ReopenSystemSettingsReference(
    private val receiver: HomeWebBrowserSettingsActions,
) : (AndroidBrowserSettingsPage) -> Unit {
    override fun invoke(page: AndroidBrowserSettingsPage) {
        receiver.uiState.pendingUrl.value = page
        receiver.setBusy(false)
    }
}
