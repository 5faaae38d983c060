/*
 * Reacts to the browser settings sheet's state. While the sheet is presented it does nothing. With
 * no queued system page it resets the sheet to its home page without a return path. Otherwise it
 * opens the queued page after a short pause.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import com.bravador.ai.home.webbrowser.AndroidBrowserSettingsPage
import kotlinx.coroutines.delay

private suspend fun HandleBrowserSettingsReopen(
    openSystemSettings: (AndroidBrowserSettingsPage) -> Unit,
    pendingBrowserSettingsPage: MutableState<AndroidBrowserSettingsPage?>,
    browserSettingsPresented: MutableState<Boolean>,
    browserSettingsInitialPage: MutableState<AndroidBrowserSettingsPage?>,
    browserSettingsCanReturnToCurrentPageMenu: MutableState<Boolean>,
) {
    // pendingPage holds the presented flag, not a page.
    val pendingPage = browserSettingsPresented.value
    val pendingSettingsPage = pendingBrowserSettingsPage.value
    when {
        pendingPage -> Unit
        pendingSettingsPage == null -> {
            browserSettingsInitialPage.value = AndroidBrowserSettingsPage.Home
            browserSettingsCanReturnToCurrentPageMenu.value = false
        }
        else -> {
            delay(180)
            // Clearing first means a later run with the sheet hidden takes the null branch instead
            // of reopening the same page.
            pendingBrowserSettingsPage.value = null
            openSystemSettings(pendingSettingsPage)
        }
    }
}
