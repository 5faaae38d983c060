/*
 * Opens a URL picked from settings. It shows the settings page in a loading state, clears the busy
 * flag, closes settings, and then loads the URL into a tab.
 */
package com.bravador.ai

internal class OpenSettingsUrlCallback(
    private val receiver: HomeWebBrowserSettingsActions,
) : (String) -> Unit {
    override fun invoke(url: String) {
        receiver.browserMenuController.showSettingsPage(defaultSection = "unspecified", loading = true)
        receiver.setBusy(false)
        receiver.uiState.isSettingsOpen.value = false
        // selectedTab()?.isNewTab == false is true only for an existing non-new tab, which then
        // gets the URL. A new tab or no selection adds a fresh tab instead.
        receiver.onStateChange(
            if (receiver.state.selectedTab()?.isNewTab == false) {
                receiver.state.updateSelectedWithBing(url)
            } else {
                receiver.state.addBingTab(url)
            },
        )
    }
}
