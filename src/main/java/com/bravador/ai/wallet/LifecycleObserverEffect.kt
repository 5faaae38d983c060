/*
 * Acts as the setup function of a Compose disposable effect: each time it runs, it registers a
 * WalletForegroundObserver (built from the store and the WeChat-waiting flag) on the owner's
 * lifecycle.
 */
package com.bravador.ai.wallet

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner

// 观察当前组件生命周期。
internal class LifecycleObserverEffect(
    private val owner: LifecycleOwner,
    private val store: WalletStore,
    private val awaitingWechat: MutableState<Boolean>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(invoke: DisposableEffectScope): DisposableEffectResult {
        val observer = WalletForegroundObserver(store, awaitingWechat)
        owner.lifecycle.addObserver(observer)
        // The dispose callback removes the same observer instance, so repeated effect runs never
        // leave extra observers on the lifecycle.
        return invoke.onDispose { owner.lifecycle.removeObserver(observer) }
    }
}
