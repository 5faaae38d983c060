package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class LifecycleObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    /**
     * Detaches the observer so it gets no lifecycle events after the effect leaves composition.
     */
    override fun dispose() = lifecycle.removeObserver(observer)
}
