/*
 * Action that requests a login SMS code, holding the phone's validity, the screen's state holders
 * and the auth services. On invoke it launches requestSmsCode in the given scope and passes it the
 * sending flag, phone, Yoda challenge, context and countdown state.
 */
package com.bravador.ai

import android.content.Context
import androidx.compose.runtime.MutableState
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.BravadorAuthApi
import com.bravador.ai.auth.YodaChallenge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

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
     * A valid phone starts the code request (requestSmsCode) in scope; the false is its
     * retryAfterYoda argument, which this action always passes.
     */
    override fun invoke() {
        // phoneValid is fixed when the action is built, so a new action is needed whenever
        // validity changes; an invalid phone makes invoke a no-op.
        if (!phoneValid) return
        scope.launch {
            requestSmsCode(authApi, sessionStore, false, isSendingCode, phone, yodaChallenge, context, countdown)
        }
    }
}
