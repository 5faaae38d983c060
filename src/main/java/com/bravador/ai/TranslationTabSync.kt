/*
 * Reconciles translation controllers with the tab list on each call: closes the options panel,
 * drops and disposes controllers whose tab is gone, and pauses or resumes the rest by visibility.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.WebBrowserTranslationState

internal class TranslationTabSync(
    private val translations: SnapshotStateMap<String, WebBrowserTranslationState>,
    private val translationOptionsTab: MutableState<String?>,
    private val state: HomeWebBrowserState,
    private val selectedTab: HomeWebBrowserTab?,
    private val isHostVisible: Boolean,
    private val translationForeground: MutableState<Boolean>
) {

    operator fun invoke() {
        translationOptionsTab.value = null
        // Iterates over a copy of the keys because entries may be removed inside the loop.
        translations.keys.toList().forEach { id ->
            if (state.tabs.any { it.id == id }) {
                translations[id]?.let { controller ->
                    val visible = id == selectedTab?.id && !state.isManagingTabs && isHostVisible && translationForeground.value
                    if (!visible && controller.isActive()) {
                        controller.pause(true)
                    } else if (visible && controller.isPaused) {
                        controller.resume()
                    }
                }
            } else {
                // The tab no longer exists, so release its translation.
                translations.remove(id)?.dispose()
            }
        }
    }
}
