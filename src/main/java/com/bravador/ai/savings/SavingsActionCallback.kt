/*
 * Adapters that wrap a no-argument action in the function types needed for keyboard actions,
 * boolean toggles or any single argument; each ignores its argument and runs the action.
 * SavingsForwardCallback also returns the action's result. SavingsDisposeCallback registers an
 * onDispose handler that disposes a SavingsOrderDetailDisposable built from its store and API.
 */
package com.bravador.ai.savings

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

class SavingsActionCallback(private val action: () -> Unit) :
    Function1<KeyboardActionScope, Unit> { override fun invoke(p1: KeyboardActionScope) = action() }

class SavingsToggleCallback(private val action: () -> Unit) :
    Function1<Boolean, Unit> { override fun invoke(p1: Boolean) = action() }

class SavingsForwardCallback<R>(private val action: () -> R) :
    Function1<Any, R> { override fun invoke(p1: Any) = action() }

internal class SavingsDisposeCallback(private val disposer: SavingsOrderDetailStore, private val api: SavingsOrderApi) :
    Function1<DisposableEffectScope, DisposableEffectResult> {
    /**
     * Disposes the detail store with the API (SavingsOrderDetailDisposable) when the effect leaves composition.
     */
    override fun invoke(p1: DisposableEffectScope) = p1.onDispose { SavingsOrderDetailDisposable(disposer, api).dispose() }
}
