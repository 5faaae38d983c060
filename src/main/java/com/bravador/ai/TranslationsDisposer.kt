package com.bravador.ai

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.home.webbrowser.BrowserController

private class TranslationsDisposer(
    private val translations: SnapshotStateMap<String, BrowserController>
) {
    operator fun invoke() {
        // Disposes every controller but leaves the entries in the map.
        translations.values.forEach { it.dispose() }
    }
}
