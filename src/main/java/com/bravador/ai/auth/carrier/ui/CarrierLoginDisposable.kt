/*
 * Clears the shared AuthStateHolder when its composition effect is disposed.
 */
package com.bravador.ai.auth.carrier.ui

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.auth.AuthStateHolder

private class CarrierLoginDisposable : DisposableEffectResult {
  override fun dispose() {
    AuthStateHolder.INSTANCE.clear()
  }
}
