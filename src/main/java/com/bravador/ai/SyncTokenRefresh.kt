/*
 * Runs the token-refresh handling on the main dispatcher, so the activity routing and the Compose
 * state write happen on the main thread, and suspends the caller until they finish.
 */
package com.bravador.ai

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.bravador.ai.auth.SessionSnapshot
import com.bravador.ai.auth.SessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun syncTokenRefresh(
    sessionStore: SessionStore,
    privacyConsentSatisfied: Boolean,
    activity: Activity,
    sessionState: MutableState<SessionSnapshot?>,
) {
    return withContext(Dispatchers.Main) {
        handleSyncTokenRefresh(sessionStore, privacyConsentSatisfied, activity, sessionState)
    }
}
