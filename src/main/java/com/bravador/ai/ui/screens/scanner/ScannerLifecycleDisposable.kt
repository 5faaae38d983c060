/*
 * Unregisters the given observer from the lifecycle when the effect is disposed, so it stops
 * receiving lifecycle events afterwards.
 */
package com.bravador.ai.ui.screens.scanner

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

internal class ScannerLifecycleDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
