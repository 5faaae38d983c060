/*
 * Saves privacy consent, logs an analytics event and starts the reporter, then sends the activity
 * to its startup screen and marks consent as accepted in state.
 */
package com.bravador.ai

import android.app.Activity
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.core.content.edit
import com.bravador.ai.analytics.AnalyticsInitializer
import com.bravador.ai.auth.SessionSnapshot

suspend fun acceptPrivacyConsent(
    privacyConsentPreferences: SharedPreferences,
    current: SessionSnapshot?,
    activity: Activity,
    privacyConsentAccepted: MutableState<Boolean>
) {
    privacyConsentPreferences.edit {
        putBoolean("privacy_consent_accepted", true)
    }
    AnalyticsInitializer.logEvent("privacy_consent_accepted")
    AnalyticsInitializer.getReporter().start()

    // A missing snapshot gives Loading, a logged-in session with a non-blank token gives Home, and
    // anything else gives Login.
    val startupDestination = when {
        current == null -> StartupDestination.Loading
        current.isLoggedIn && current.getAccessToken().isNotBlank() -> StartupDestination.Home
        else -> StartupDestination.Login
    }
    activity.applyStartupDestination(startupDestination)
    // Set only after the destination has been applied.
    privacyConsentAccepted.value = true
}
