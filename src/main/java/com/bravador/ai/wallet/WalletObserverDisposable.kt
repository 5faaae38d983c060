/*
 * Disposal result that removes the given observer from the owner's lifecycle, so the observer gets
 * no more events once the effect leaves composition.
 */
package com.bravador.ai.wallet

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class WalletObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
