/*
 * Removes a lifecycle observer when its Compose effect is disposed, so the observer stops
 * receiving events once the effect leaves composition.
 */
package com.bravador.ai.review

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

private class ObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() = lifecycle.removeObserver(observer)
}
