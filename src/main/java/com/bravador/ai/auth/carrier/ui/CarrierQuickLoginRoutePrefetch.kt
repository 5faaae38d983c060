/*
 * Checks whether carrier quick login can be used and writes the outcome to uiState: it shows a
 * Checking stage, awaits the coordinator's prefetch, then sets Ready with an operator message,
 * switches to the SMS fallback stage, or resets and hands off to SMS login.
 */
package com.bravador.ai.auth.carrier.ui

import androidx.compose.runtime.MutableState
import com.bravador.ai.auth.carrier.CarrierLoginCoordinator

internal suspend fun CarrierQuickLoginRoutePrefetch(
    coordinator: CarrierLoginCoordinator,
    onUseSmsLogin: () -> Unit,
    uiState: MutableState<CarrierQuickLoginUiState>,
) {
    uiState.value = uiState.value.copy(
        stage = CarrierQuickLoginStage.Checking,
        message = "正在检查一键登录可用性",
    )

    // The network probe always answers true, so this caller gives prefetch no real network check.
    when (
        val result = coordinator.prefetch(
            networkAvailabilityProbe = { true },
        )
    ) {
        is CarrierQuickLoginPrefetchResult.Unavailable -> {
            // A fresh state replaces the old one, dropping any activeOperator kept from earlier.
            uiState.value = CarrierQuickLoginUiState(
                stage = CarrierQuickLoginStage.FallbackToSms,
                message = carrierQuickLoginRouteFallbackMessage(result.reason),
            )
        }

        is CarrierQuickLoginPrefetchResult.Ready -> {
            uiState.value = uiState.value.copy(
                activeOperator = result.preparedMetadata.activeDataOperator,
            )

            if (result.preparedMetadata.canUseVerifiedSdk) {
                uiState.value = uiState.value.copy(
                    stage = CarrierQuickLoginStage.Ready,
                    message = result.preparedMetadata.operatorLabel().let { operatorLabel ->
                        if (operatorLabel == null) {
                            "您的手机号一键登录"
                        } else {
                            "$operatorLabel 提供认证"
                        }
                    },
                )
            } else {
                coordinator.reset()
                onUseSmsLogin()
            }
        }
    }
}
