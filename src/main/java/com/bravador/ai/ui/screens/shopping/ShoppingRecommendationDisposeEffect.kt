/*
 * On dispose, removes the shopping_recommendation page tracker entry and closes the controller; a
 * null controller only skips closing.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.shopping.ProductSearchController

internal class ShoppingRecommendationDisposeEffect(
    private val controller: ProductSearchController?,
) : DisposableEffectResult {
    override fun dispose() {
        PageTracker.removeEntry("shopping_recommendation")
        controller?.close()
    }
}
