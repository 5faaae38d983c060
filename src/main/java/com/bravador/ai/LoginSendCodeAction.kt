package com.bravador.ai

import android.content.Context
import androidx.compose.runtime.MutableState
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.BravadorAuthApi
import com.bravador.ai.auth.YodaChallenge
import kotlinx.coroutines.CoroutineScope

/**
 * phoneValid is a plain Boolean fixed at construction, while the MutableState holders are passed
 * through as they are.
 */
@Suppress("LongParameterList")
private class LoginSendCodeAction(
    private val phoneValid: Boolean,
    private val scope: CoroutineScope,
    private val context: Context,
    private val countdown: MutableState<Int>,
    private val isSendingCode: MutableState<Boolean>,
    private val authApi: BravadorAuthApi,
    private val sessionStore: SessionStore,
    private val phone: MutableState<String>,
    private val yodaChallenge: MutableState<YodaChallenge?>
) : () -> Unit {
    /**
     * The positional false fills the final sendCode argument, and this action always passes false.
     */
    override fun invoke() = sendCode(
        phoneValid = phoneValid,
        scope = scope,
        context = context,
        countdown = countdown,
        isSendingCode = isSendingCode,
        authApi = authApi,
        sessionStore = sessionStore,
        phone = phone,
        yodaChallenge = yodaChallenge,
        false
    )
}
