package com.bravador.ai.auth.carrier.ui

import androidx.compose.runtime.MutableState
import com.bravador.ai.auth.carrier.CarrierAuthSuccess
import com.bravador.ai.auth.carrier.CarrierFailure
import com.bravador.ai.auth.carrier.CarrierLoginManager
import com.bravador.ai.auth.carrier.CarrierPhonePreview

/**
 * No masked number yet: the prefetch is running, or it failed and the screen moved to SMS.
 */
internal object LoginStateNone : CarrierUiState

/**
 * The route's prefetch over the manager: no number while it runs, the masked number when a carrier
 * gives one, else the SMS login (as the login screen's own prefetch does).
 */
internal suspend fun prefetch(
    manager: CarrierLoginManager,
    onUseSmsLogin: () -> Unit,
    uiState: MutableState<CarrierUiState?>,
) {
    uiState.value = LoginStateNone
    when (val result = manager.fetchPhonePreview()) {
        is CarrierAuthSuccess -> uiState.value = ReadyState(result.value as CarrierPhonePreview)
        is CarrierFailure -> onUseSmsLogin()
    }
}
