/*
 * Resets the menu controller's chrome actions whenever a search sheet mode is set, browser
 * settings or the current page menu is presented, or a zoom transition is active.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState

private class ChromeActionsResetEffect(
    private val chromeActions: BrowserMenuController,
    private val searchSheetMode: MutableState<HomeWebBrowserSearchSheetMode?>,
    private val browserSettingsPresented: MutableState<Boolean>,
    private val currentPageMenuPresented: MutableState<Boolean>,
    private val activeTransition: MutableState<HomeWebBrowserZoomTransition?>,
) {
    suspend operator fun invoke() {
        // When all four conditions are off or null, reset is skipped.
        if (searchSheetMode.value != null || isTrue(browserSettingsPresented) || isPresented(currentPageMenuPresented) || activeTransition.value != null) {
            chromeActions.reset()
        }
    }
}
