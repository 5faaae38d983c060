/*
 * Disposes every translation controller in the map without removing entries, so the keys stay in
 * place.
 */
package com.bravador.ai

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.home.webbrowser.WebBrowserTranslationState

internal class TranslationsDisposer(
    private val translations: SnapshotStateMap<String, WebBrowserTranslationState>
) {
    operator fun invoke() {
        translations.values.forEach { it.dispose() }
    }
}
