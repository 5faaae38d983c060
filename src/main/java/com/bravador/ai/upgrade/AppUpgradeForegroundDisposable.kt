/*
 * Serves as a Compose disposable-effect body that attaches an observer tied to the given boolean
 * state to the owner's lifecycle. It detaches that observer when the effect leaves composition, so
 * the observer does not outlive it.
 */
package com.bravador.ai.upgrade

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner

internal class AppUpgradeForegroundDisposable(
  private val lifecycleOwner: LifecycleOwner,
  private val savedState: MutableState<Boolean>,
) : (DisposableEffectScope) -> DisposableEffectResult {
  override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
    val observer = androidx.savedstate.internal.a_2(savedState, 2)
    lifecycleOwner.lifecycle.addObserver(observer)
    return scope.onDispose {
      lifecycleOwner.lifecycle.removeObserver(observer)
    }
  }
}
