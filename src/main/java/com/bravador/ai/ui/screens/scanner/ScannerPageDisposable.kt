/*
 * When the effect is disposed, removes the "scanner" entry from PageTracker; the class holds no
 * state.
 */
package com.bravador.ai.ui.screens.scanner

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.analyze.PageTracker

internal class ScannerPageDisposable : DisposableEffectResult {
    override fun dispose() {
        PageTracker.removeEntry("scanner")
    }
}
