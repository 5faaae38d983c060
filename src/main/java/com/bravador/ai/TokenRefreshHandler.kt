/*
 * Runs handleTokenRefresh on the main dispatcher with the session store, consent flag, activity
 * and session state.
 */
package com.bravador.ai

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.bravador.ai.auth.SessionSnapshot
import com.bravador.ai.auth.SessionStore

internal suspend fun tokenRefreshHandler(sessionStore: SessionStore, privacyConsentSatisfied: Boolean, activity: Activity, session: MutableState<SessionSnapshot?>) {
    // The caller suspends until the refresh returns.
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) { handleTokenRefresh(sessionStore, privacyConsentSatisfied, activity, session) }
}
