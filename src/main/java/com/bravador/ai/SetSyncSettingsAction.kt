/*
 * Builds the sync-settings setter: it updates browserState in memory, saves a copy with bookmarks,
 * history and recent tab sections emptied, then passes the new value to onSyncSettingsChange.
 */
package com.bravador.ai

import com.bravador.ai.home.webbrowser.WebBrowserSyncSettings

internal fun setSyncSettingsAction(
    actions: HomeWebBrowserDownloadActions,
    onSyncSettingsChange: (WebBrowserSyncSettings) -> Unit,
): (WebBrowserSyncSettings) -> Unit = { value ->
    val current = actions.browserState.value
    val desiredSettings = current.copy(syncSettings = value)
    actions.browserState.value = desiredSettings
    actions.settingsRepository.saveSettings(
        desiredSettings.copy(
            bookmarks = emptyList(),
            history = emptyList(),
            recentTabSections = emptyList(),
        ),
    )
    onSyncSettingsChange(value)
}
