package com.bravador.ai.auth.carrier.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import com.bravador.ai.auth.carrier.CarrierLoginCoordinator

@Composable
internal fun CarrierQuickLoginRouteDispose(
    coordinator: CarrierLoginCoordinator,
) {
    // Keyed on coordinator: leaving composition or getting a different coordinator resets the one
    // held before.
    DisposableEffect(coordinator) {
        onDispose {
            coordinator.reset()
        }
    }
}
