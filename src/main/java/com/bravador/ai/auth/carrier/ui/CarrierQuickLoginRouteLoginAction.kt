/*
 * Acts as a click handler, usable wherever a () -> Unit is expected: it gates quick-login taps and
 * starts the login attempt in the given coroutine scope. The checks run synchronously on the
 * caller's thread; the login itself suspends inside the launched coroutine.
 */
package com.bravador.ai.auth.carrier.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.BravadorAuthApi
import com.bravador.ai.auth.carrier.CarrierLoginCoordinator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CarrierQuickLoginRouteLoginAction(
    private val scope: CoroutineScope,
    private val agreed: MutableState<Boolean>,
    private val context: Context,
    private val uiState: MutableState<CarrierQuickLoginUiState>,
    private val isLoggingIn: MutableState<Boolean>,
    private val coordinator: CarrierLoginCoordinator,
    private val onUseSmsLogin: () -> Unit,
    private val authApi: BravadorAuthApi,
    private val sessionStore: SessionStore,
    private val onLoginSuccess: () -> Unit,
) : () -> Unit {
    override fun invoke () {
        // Agreement is checked first, so without it the toast appears even when the stage is not
        // Ready.
        if (!agreed.value) {
            context.showToast("请先阅读并同意协议")
            return
        }

        // Taps are ignored unless the state's stage is Ready and no login is already in progress.
        if (uiState.value.stage != CarrierQuickLoginStage.Ready || isLoggingIn.value) return

        // The scope owns the attempt; cancelling the scope cancels this login coroutine.
        scope.launch {
            CarrierQuickLoginRouteLogin(
                coordinator,
                onUseSmsLogin,
                authApi,
                sessionStore,
                onLoginSuccess,
                isLoggingIn,
                context,
                uiState,
            )
        }
    }
}
