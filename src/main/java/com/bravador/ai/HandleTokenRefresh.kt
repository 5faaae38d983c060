/*
 * Rereads the session after a token refresh and reroutes the activity: consent first, then Loading
 * when there is no snapshot, Home for a logged-in snapshot with a non-blank token, otherwise
 * Login.
 */
package com.bravador.ai

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.bravador.ai.auth.SessionSnapshot
import com.bravador.ai.auth.SessionStore

suspend fun handleTokenRefresh(
    sessionStore: SessionStore,
    privacyConsentSatisfied: Boolean,
    activity: Activity,
    sessionState: MutableState<SessionSnapshot?>,
) {
    val updatedSession = sessionStore.snapshot()
    val destination =
        when {
            !privacyConsentSatisfied -> StartupDestination.PrivacyConsent
            updatedSession == null -> StartupDestination.Loading
            updatedSession.isLoggedIn && updatedSession.getAccessToken().isNotBlank() -> StartupDestination.Home
            else -> StartupDestination.Login
        }
    activity.applyStartupDestination(destination)
    // Published after routing, so observers see the new session once the destination is applied.
    sessionState.value = updatedSession
}
