/*
 * Removes the shopping feed entry from the page tracker when the effect is disposed.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.analyze.PageTracker

class ShoppingFeedEntryRemover : DisposableEffectResult {
    override fun dispose() { PageTracker.removeEntry("shopping.feed") }
}
