/*
 * Handles a successful login: marks the initial browser sync as a login bootstrap, reads the
 * session snapshot, routes the activity by consent and session state, and then publishes the
 * snapshot.
 */
package com.bravador.ai

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.bravador.ai.auth.SessionSnapshot
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.browser.data.BrowserSyncTrigger

suspend fun handleLoginSuccess(
    sessionStore: SessionStore,
    privacyConsentSatisfied: Boolean,
    initialBrowserSyncTrigger: MutableState<BrowserSyncTrigger>,
    activity: Activity,
    sessionState: MutableState<SessionSnapshot?>,
) {
    initialBrowserSyncTrigger.value = BrowserSyncTrigger.LoginBootstrap
    val snapshot = sessionStore.snapshot()
    activity.applyStartupDestination(
        when {
            !privacyConsentSatisfied -> StartupDestination.PrivacyConsent
            snapshot == null -> StartupDestination.Loading
            snapshot.isLoggedIn && snapshot.getAccessToken().isNotBlank() -> StartupDestination.Home
            else -> StartupDestination.Login
        },
    )
    sessionState.value = snapshot
}
