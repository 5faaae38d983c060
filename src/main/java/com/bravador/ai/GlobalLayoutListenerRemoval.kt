/*
 * Compose DisposableEffect handle that unregisters a global layout listener on disposal, skipping
 * removal once the view's tree observer is no longer alive.
 */
package com.bravador.ai

import android.view.View
import android.view.ViewTreeObserver

import androidx.compose.runtime.DisposableEffectResult

internal class GlobalLayoutListenerRemoval(
    private val view: View,
    private val listener: ViewTreeObserver.OnGlobalLayoutListener,
) : DisposableEffectResult {
    override fun dispose() {
        if (view.viewTreeObserver.isAlive) view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}
