/*
 * Rereads the session after a token refresh, routes the activity to the matching startup
 * destination and then stores the new snapshot in Compose state, leaving the browser sync trigger
 * untouched.
 */
package com.bravador.ai

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.bravador.ai.auth.SessionSnapshot
import com.bravador.ai.auth.SessionStore

suspend fun handleSyncTokenRefresh(
    sessionStore: SessionStore,
    privacyConsentSatisfied: Boolean,
    activity: Activity,
    sessionState: MutableState<SessionSnapshot?>,
) {
    val updatedSession = sessionStore.snapshot()
    val destination =
        when {
            !privacyConsentSatisfied -> StartupDestination.PrivacyConsent
            // A missing snapshot maps to Loading rather than Login.
            updatedSession == null -> StartupDestination.Loading
            updatedSession.isLoggedIn && updatedSession.getAccessToken().isNotBlank() -> StartupDestination.Home
            else -> StartupDestination.Login
        }
    activity.applyStartupDestination(destination)
    sessionState.value = updatedSession
}
