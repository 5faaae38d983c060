package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * 释放时从生命周期中移除观察者。
 */
class LifecycleObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {

    /**
     * Returned from a DisposableEffect, so the observer is removed when the effect leaves or
     * restarts. Detaches the observer so it gets no lifecycle events after the effect leaves
     * composition.
     */
    override fun dispose() = lifecycle.removeObserver(observer)
}
