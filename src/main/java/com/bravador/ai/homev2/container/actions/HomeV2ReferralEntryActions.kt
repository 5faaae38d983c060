/*
 * Builds the home screen's referral entry callback, or returns null when the referral entry is not
 * available for this user, token and environment. Session, permission check and open callback are
 * held in updated states, so the remembered ReferralEntryGate always reads the latest values. The
 * result is recomputed on each recomposition from ReferralTracker's collected eligibility.
 */
package com.bravador.ai.homev2.container.actions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import com.bravador.ai.auth.SessionSnapshot
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.chat.share.ShareSupplier
import com.bravador.ai.referral.ReferralTracker

@Composable
internal fun rememberHomeV2ReferralEntryAction(
    userId: String,
    accessToken: String,
    canOpen: () -> Boolean,
    onOpen: (String) -> Unit
): (() -> Unit)? {
    val context = LocalContext.current
    val sessionStore = remember(context.applicationContext) { SessionStore(context.applicationContext) }
    // Rebuilt on every recomposition with an empty third field and a logged-in flag;
    // rememberUpdatedState keeps the gate reading this newest snapshot.
    val sessionState = rememberUpdatedState(SessionSnapshot(userId, accessToken, "", true))
    val canOpenState = rememberUpdatedState(canOpen)
    val onOpenState = rememberUpdatedState(onOpen)
    val scope = rememberCoroutineScope()
    val lastReferralEligibility by ReferralTracker.eligibilityFlow.collectAsState()
    // The value is discarded; collecting it only makes status changes recompose this function and
    // recheck availability.
    ReferralTracker.statusFlow.collectAsState()
    val normalizedReferralEnvironment = "https://web.app.example".trimEnd('/')
    // Keyed on the store and scope, so recompositions reuse one gate. onOpenReferral is
    // CallbackAdapter kind 2, which calls whichever onOpen is newest.
    val actions = remember(sessionStore, scope) {
        ReferralEntryGate(
            scope = scope,
            onSessionChanged = { session: SessionSnapshot ->
                sessionStore.save(session)
            },
            currentSessionSnapshot = AuthStateAction(sessionState, 0),
            normalizedReferralEnvironment = ShareSupplier(5),
            canOpenReferralEntry = AuthStateAction(canOpenState, 1),
            referralStatusFor = ReferralStatusQuery(),
            onOpenReferral = CallbackAdapter(onOpenState, 2)
        )
    }
    // Both the cached eligibility for this exact user, token and environment and the tracker's
    // current availability must hold; a null eligibility counts as false.
    val hasReferralEligibility =
        lastReferralEligibility?.matches(
            userId = userId,
            accessToken = accessToken,
            environment = normalizedReferralEnvironment
        ) == true &&
            ReferralTracker.isReferralAvailable(
                userId = userId,
                accessToken = accessToken,
                environment = normalizedReferralEnvironment
            )
    if (!hasReferralEligibility) return null
    // The callback is remembered per gate, so callers get the same function instance across
    // recompositions.
    return remember(actions) { referralEntryLambda(actions) }
}
