package com.bravador.ai.auth.carrier.ui

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.auth.carrier.CarrierLoginCoordinator

private class CarrierRouteDisposable(
  private val coordinator: CarrierLoginCoordinator,
) : DisposableEffectResult {
  /**
   * Removes the "login" page entry and cancels the coordinator when the route leaves.
   */
  override fun dispose() {
    PageTracker.instance.removeEntry("login")
    coordinator.cancel()
  }
}
