/*
 * Holds the referral entry's collaborators and decides whether a given session may open the
 * referral entry. The check compares the session with the current snapshot and the environment,
 * and only then asks the referral status and the caller's permission.
 */
package com.bravador.ai.homev2.container.actions

import com.bravador.ai.auth.SessionSnapshot
import com.bravador.ai.chat.share.ShareSupplier
import kotlinx.coroutines.CoroutineScope

internal class ReferralEntryGate(
    val scope: CoroutineScope,
    val onSessionChanged: (SessionSnapshot) -> Unit,
    val currentSessionSnapshot: AuthStateAction,
    normalizedReferralEnvironment: ShareSupplier,
    val canOpenReferralEntry: AuthStateAction,
    val referralStatusFor: ReferralStatusQuery,
    val onOpenReferral: CallbackAdapter
) {
    var openingReferralEntry = false

    // True only for a logged-in session that still matches the current one in the expected environment.
    fun canOpenReferral(session: SessionSnapshot, environment: String): Boolean {
        // The current session is read at call time through the stored state.
        val current = currentSessionSnapshot.invoke() as SessionSnapshot
        val isLoggedIn = session.isLoggedIn
        val accessToken = session.accessToken
        val userId = session.userId
        return isLoggedIn && userId.isNotBlank() && accessToken.isNotBlank() && current.isLoggedIn &&
            current.userId == userId &&
            current.accessToken == accessToken &&
            "https://web.app.example".trimEnd('/') == environment &&
            referralStatusFor.invoke(session, environment) as Boolean &&
            canOpenReferralEntry.invoke() as Boolean
    }
}
