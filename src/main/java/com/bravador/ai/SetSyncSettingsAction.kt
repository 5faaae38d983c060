package com.bravador.ai

import com.bravador.ai.home.webbrowser.HomeWebBrowserSyncSettings

/**
 * The UI gets the full settings, but the saved copy drops bookmarks, history and recent tab
 * sections. The listener is notified last.
 */
private fun setSyncSettingsAction(
    actions: HomeWebBrowserSettingsActions,
): (HomeWebBrowserSyncSettings) -> Unit = { value ->
    val current = actions.getBrowserState()
    val desiredSettings = current.copy(syncSettings = value)
    actions.uiState.settings.value = desiredSettings
    actions.webBrowserHost.saveSettings(
        desiredSettings.copy(
            bookmarks = emptyList(),
            history = emptyList(),
            recentTabSections = emptyList(),
        ),
    )
    actions.onSyncSettingsChange(value)
}
