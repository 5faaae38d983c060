/*
 * Records the carrier login page in the page tracker and analytics, then starts the carrier
 * prefetch; CarrierRouteDisposable removes the page entry and releases the manager when the route
 * leaves.
 */
package com.bravador.ai.auth.carrier.ui

import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.auth.carrier.CarrierLoginManager
import kotlinx.coroutines.CoroutineScope

private class CarrierRouteEffect(
  private val coordinator: CarrierLoginManager,
  private val onUseSmsLogin: () -> Unit,
  private val uiState: MutableState<CarrierUiState?>,
) {
  suspend fun invoke(scope: CoroutineScope) {
    PageTracker.pushPage("login", "login_carrier", "login_carrier")
    AnalyzeTracker.trackLoginPageViewed("login_carrier")
    prefetch(coordinator, onUseSmsLogin, uiState)
  }
}
