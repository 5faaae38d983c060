/*
 * Wraps a lifecycle observer as a DisposableEffectResult, so disposing the effect removes that
 * observer from the owner's lifecycle.
 */
package com.bravador.ai.chat.skills

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

private class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
