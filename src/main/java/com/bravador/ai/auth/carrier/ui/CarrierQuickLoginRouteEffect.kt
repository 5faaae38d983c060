/*
 * Starts one tracing attempt and a prefetch when this route enters composition; the Unit key means
 * recomposition or a new coordinator never restarts it.
 */
package com.bravador.ai.auth.carrier.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.bravador.ai.auth.carrier.CarrierLoginCoordinator
import tracing.Tracer

@Composable
internal fun CarrierQuickLoginRouteEffect(
    coordinator: CarrierLoginCoordinator,
    onUseSmsLogin: () -> Unit,
    uiState: MutableState<CarrierQuickLoginUiState>,
) {
    LaunchedEffect(Unit) {
        Tracer.beginAttempt()

        CarrierQuickLoginRoutePrefetch(coordinator, onUseSmsLogin, uiState)
    }
}
