package com.bravador.ai

internal class SetDefaultCapsuleAddressBarReference(
    private val receiver: HomeWebBrowserSettingsActions,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // The flag is stored as pinchEnabled; the UI keeps the lists, and the saved copy empties
        // them.
        val updated = receiver.currentBrowserSettings().copy(pinchEnabled = enabled)
        receiver.uiState.settings.value = updated
        // Persisted without the list data.
        receiver.webBrowserHost.saveSettings(
            updated.copy(bookmarks = emptyList(), history = emptyList(), downloads = emptyList()),
        )
    }
}
