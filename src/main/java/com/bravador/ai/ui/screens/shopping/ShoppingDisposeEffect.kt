/*
 * Provides dispose handlers for the shopping screen: ShoppingDisposeEffect removes the "shopping"
 * page-tracker entry, and the lambda class builds its result according to variant.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.analyze.PageTracker
import androidx.compose.runtime.DisposableEffectScope
import com.bravador.ai.shopping.ProductSearchController

internal class ShoppingDisposeEffect : DisposableEffectResult {
    override fun dispose() {
        PageTracker.instance.removeEntry("shopping")
    }
}

class ShoppingDisposableEffectLambda(
    val controller: ProductSearchController,
    val variant: Int,
) : (DisposableEffectScope) -> DisposableEffectResult {
    /**
     * Variant 0 only returns the host dispose object; any other value first pushes the
     * recommendation page onto the tracker, then returns the card dispose object.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
        when (variant) {
            0 -> {
                ProductSearchHostOnDispose(controller)
            }
            else -> {
                PageTracker.instance.pushPage(
                    "shopping_recommendation",
                    "shopping.detail",
                    "shopping.detail",
                )
                ShoppingRecommendationCardOnDispose(controller)
            }
        }
}
