package com.bravador.ai.savings

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/**
 * These wrappers ignore their argument and run a no-argument action where a one-argument callback
 * is expected.
 */
class SavingsActionCallback(private val action: () -> Unit) :
    Function1<KeyboardActionScope, Unit> { override fun invoke(p1: KeyboardActionScope) = action() }

class SavingsToggleCallback(private val action: () -> Unit) :
    Function1<Boolean, Unit> { override fun invoke(p1: Boolean) = action() }

class SavingsForwardCallback<R>(private val action: () -> R) :
    Function1<Any, R> { override fun invoke(p1: Any) = action() }

class SavingsDisposeCallback(private val disposer: SavingsDetailDisposer, private val api: SavingsOrderApi) :
    Function1<DisposableEffectScope, DisposableEffectResult> {
    /**
     * Runs the disposer with the API when the effect leaves composition.
     */
    override fun invoke(p1: DisposableEffectScope) = p1.onDispose { disposer.dispose(api) }
}
