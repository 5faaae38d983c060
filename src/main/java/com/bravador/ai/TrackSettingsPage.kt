/*
 * Reports the current settings page to PageTracker, passing "settings." plus the page's lowercased
 * name as both of the last two arguments.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.PageTracker
import java.util.Locale

internal fun trackSettingsPage(page: MutableState<SettingsProfilePage>) {
    val key = page.value.name.lowercase(Locale.ROOT)
    PageTracker.pushPage("settings", "settings.$key", "settings.$key")
}
