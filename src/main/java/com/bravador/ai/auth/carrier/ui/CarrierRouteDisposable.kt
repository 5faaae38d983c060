package com.bravador.ai.auth.carrier.ui

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.auth.carrier.CarrierLoginManager

private class CarrierRouteDisposable(
  private val coordinator: CarrierLoginManager,
) : DisposableEffectResult {
  /**
   * Removes the "login" page entry and releases the carrier providers when the route leaves.
   */
  override fun dispose() {
    PageTracker.removeEntry("login")
    coordinator.release()
  }
}
