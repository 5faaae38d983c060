/*
 * Switches the search engine. The full settings go to the UI state, a trimmed copy is saved, and
 * the change is logged with its old value.
 */
package com.bravador.ai

import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.home.HomeWebBrowserSearchEngine

internal class SetSearchEngineReference(
    private val receiver: HomeWebBrowserSettingsActions,
) : (HomeWebBrowserSearchEngine) -> Unit {
    override fun invoke(engine: HomeWebBrowserSearchEngine) {
        // Read before the UI settings are replaced, so the logged old value is the engine in
        // effect before this call.
        val previousValue = receiver.currentBrowserSettings().searchEngine
        val updated = receiver.currentBrowserSettings().copy(searchEngine = engine.storageValue)
        receiver.uiState.settings.value = updated
        // Persisted without the list data.
        receiver.webBrowserHost.saveSettings(
            updated.copy(bookmarks = emptyList(), history = emptyList(), downloads = emptyList()),
        )
        AnalyzeTracker.trackAppSettingChanged(
            settingName = "search_engine",
            oldValue = previousValue,
            newValue = engine.storageValue,
        )
    }
}
