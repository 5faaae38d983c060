/*
 * DisposableEffect cleanup that calls shutdownNow on the location service's executor once the
 * effect is disposed.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.shopping.ShoppingNativeLocationService

internal class ShoppingLocationDisposable(
    private val location: ShoppingNativeLocationService,
) : DisposableEffectResult {
    override fun dispose() {
        location.executor.shutdownNow()
    }
}
