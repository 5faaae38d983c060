package com.bravador.ai.auth.carrier.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import com.bravador.ai.auth.carrier.CarrierLoginManager

@Composable
internal fun CarrierQuickLoginRouteDispose(
    coordinator: CarrierLoginManager,
) {
    // Keyed on coordinator: leaving composition or getting a different coordinator releases the one
    // held before.
    DisposableEffect(coordinator) {
        onDispose {
            coordinator.release()
        }
    }
}
