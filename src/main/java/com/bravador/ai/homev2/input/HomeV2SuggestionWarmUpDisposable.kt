/*
 * Removes the given observer from its lifecycle on disposal, so it stops receiving lifecycle
 * events once the owning effect leaves composition.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class HomeV2SuggestionWarmUpDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
