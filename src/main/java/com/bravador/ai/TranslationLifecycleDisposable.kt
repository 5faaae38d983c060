/*
 * Returned from a DisposableEffect, so leaving the composition detaches the given observer from
 * the translation lifecycle.
 */
package com.bravador.ai

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

internal class TranslationLifecycleDisposable(
    private val translationLifecycle: Lifecycle,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        translationLifecycle.removeObserver(observer)
    }
}
