/*
 * Wraps a login request as a no-argument callback, and each call forwards all captured arguments
 * to requestLogin.
 */
package com.bravador.ai

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import com.bravador.ai.auth.SessionSnapshot
import com.bravador.ai.auth.SessionStore
import kotlinx.coroutines.CoroutineScope

class RequestLoginAction(
    private val scope: CoroutineScope,
    private val sessionStore: SessionStore,
    private val context: Context,
    private val privacyConsentSatisfied: Boolean,
    private val activity: Activity,
    private val sessionState: MutableState<SessionSnapshot?>,
) : () -> Unit {
    override fun invoke() = requestLogin(
        scope,
        sessionStore,
        context,
        privacyConsentSatisfied,
        activity,
        sessionState,
    )
}
