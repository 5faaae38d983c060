package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.analyze.PageTracker

/**
 * Removes the "shopping" entry from PageTracker when this effect is disposed.
 */
internal class ShoppingDisposeEffect : DisposableEffectResult {
    override fun dispose() {
        PageTracker.instance.removeEntry("shopping")
    }
}
