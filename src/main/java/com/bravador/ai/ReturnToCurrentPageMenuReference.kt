/*
 * Acts only while desktop site is enabled: it turns that off, returns to the Home settings page,
 * refreshes the data and shows the menu last.
 */
package com.bravador.ai

import com.bravador.ai.home.webbrowser.AndroidBrowserSettingsPage

internal class ReturnToCurrentPageMenuReference(
    private val receiver: HomeWebBrowserSettingsActions,
) : () -> Unit {
    override fun invoke() {
        val uiState = receiver.uiState
        if (!uiState.desktopSiteEnabled.value) {
            return
        }
        receiver.setBusy(false)
        uiState.settingsPage.value = AndroidBrowserSettingsPage.Home
        uiState.desktopSiteEnabled.value = false
        receiver.refreshBrowserSettingsCoreData()
        uiState.menuVisible.value = true
    }
}
