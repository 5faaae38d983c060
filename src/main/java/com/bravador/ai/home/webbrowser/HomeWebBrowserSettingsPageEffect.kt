/*
 * Reports the current settings page to PageTracker by its lowercased name, so a page named History
 * gives web.settings.history.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.PageTracker

internal fun pushSettingsPageEvent(page: MutableState<AndroidBrowserSettingsPage>) {
    val pageName = page.value.name.lowercase()
    PageTracker.pushPage("browser_settings", "web.settings.$pageName", "web.settings.$pageName")
}
