package com.bravador.ai

internal class SetDefaultCapsuleAddressBarReference(
    private val receiver: HomeWebBrowserSettingsActions,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // The flag is stored as pinchEnabled; the UI keeps the lists, and the saved copy empties
        // all of them but the downloads, whose only copy it is.
        val updated = receiver.currentBrowserSettings().copy(pinchEnabled = enabled)
        receiver.uiState.settings.value = updated
        // Persisted without the bookmark, history and recent-tab lists.
        receiver.webBrowserHost.saveSettings(
            updated.copy(bookmarks = emptyList(), history = emptyList(), recentTabSections = emptyList()),
        )
    }
}
