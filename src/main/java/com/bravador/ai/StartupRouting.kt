/*
 * Reads the stored session, picks a startup destination, publishes the snapshot and loaded flag,
 * and then applies the destination to the activity.
 */
package com.bravador.ai

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.bravador.ai.auth.SessionSnapshot
import com.bravador.ai.auth.SessionStore

suspend fun startupRouting(
    sessionStore: SessionStore,
    initialLchExperienceActive: Boolean,
    privacyConsentBypassedForLaunch: MutableState<Boolean>,
    privacyConsentAccepted: MutableState<Boolean>,
    session: MutableState<SessionSnapshot?>,
    sessionLoaded: MutableState<Boolean>,
    activity: Activity
) {
    val current = sessionStore.snapshot()
    privacyConsentBypassedForLaunch.value = initialLchExperienceActive
    // Consent is shown only when it is missing and initialLchExperienceActive is false; when that
    // flag is true, the consent check is skipped and the bypass state is true.
    val startupDestination =
        if (!privacyConsentAccepted.value && !initialLchExperienceActive) StartupDestination.PrivacyConsent
        else when {
            current == null -> StartupDestination.Loading
            current.isLoggedIn && current.getAccessToken().isNotBlank() -> StartupDestination.Home
            else -> StartupDestination.Login
        }
    // The snapshot is stored before sessionLoaded turns true, so any code that reads both sees the
    // session once the flag is set.
    session.value = current
    sessionLoaded.value = true
    activity.applyStartupDestination(startupDestination)
}
