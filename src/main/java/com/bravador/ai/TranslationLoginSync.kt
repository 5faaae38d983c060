/*
 * Syncs translation controllers with the current access token: a blank token disposes every
 * controller, while a non-blank one is pushed into each and resolves any pending login request.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.WebBrowserTranslationState

private class TranslationLoginSync(
    private val accessToken: String,
    private val translations: SnapshotStateMap<String, WebBrowserTranslationState>,
    private val translationLoginTab: MutableState<String?>,
    private val selectedTab: HomeWebBrowserTab?,
    private val translationOptionsTab: MutableState<String?>
) {

    operator fun invoke() {
        if (accessToken.isBlank()) {
            // Controllers are disposed but stay in the map.
            translations.values.forEach { it.dispose() }
        } else {
            translations.values.forEach { it.accessToken = accessToken }
            // Reopen the translation options for the tab that asked for login, if it is still selected.
            translationLoginTab.value?.let { pendingTabId ->
                if (pendingTabId == selectedTab?.id) {
                    translationOptionsTab.value = pendingTabId
                }
            }
            // Cleared even when the pending tab is no longer selected, so a stale login request
            // cannot reopen options later.
            translationLoginTab.value = null
        }
    }
}
