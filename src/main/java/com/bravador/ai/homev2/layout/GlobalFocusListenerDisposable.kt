/*
 * Removes a global focus-change listener when a Compose effect is disposed.
 */
package com.bravador.ai.homev2.layout

import android.view.ViewTreeObserver
import androidx.compose.runtime.DisposableEffectResult

private class GlobalFocusListenerDisposable(
    private val observer: ViewTreeObserver,
    private val listener: ViewTreeObserver.OnGlobalFocusChangeListener,
) : DisposableEffectResult {
    override fun dispose() {
        // Removal is skipped on a dead observer, whose methods throw IllegalStateException.
        if (observer.isAlive) {
            observer.removeOnGlobalFocusChangeListener(listener)
        }
    }
}
