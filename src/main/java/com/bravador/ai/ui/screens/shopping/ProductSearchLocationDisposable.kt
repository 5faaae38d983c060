/*
 * DisposableEffect cleanup that destroys the location store when the effect leaves composition or
 * its keys change.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.shopping.ShoppingFeedLocationStore

internal class ProductSearchLocationDisposable(
    private val location: ShoppingFeedLocationStore,
) : DisposableEffectResult {
    override fun dispose() {
        location.destroy()
    }
}
