/*
 * Closes the search controller when the owning DisposableEffect is disposed, either on leaving
 * composition or on a key change.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.shopping.ProductSearchController

internal class ProductSearchHostDisposeEffect(
    private val controller: ProductSearchController,
) : DisposableEffectResult {
    override fun dispose() {
        this.controller.close()
    }
}
