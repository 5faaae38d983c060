/*
 * Compose disposal result that removes the held observer from its owner's lifecycle when the
 * effect leaves composition.
 */
package com.bravador.ai.upgrade

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

private class AppUpgradeForegroundEffectDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
