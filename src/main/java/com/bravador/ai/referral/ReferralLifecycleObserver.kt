/*
 * Follows a screen's lifecycle for one referral code. ON_RESUME raises the local loading flag.
 * ON_PAUSE lowers it and, if this code is still ReferralTracker's active owner, ends the shared
 * session by resetting its pending session, visible states and guide request. Other events are
 * ignored.
 */
package com.bravador.ai.referral

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ReferralLifecycleObserver(
    loadingState: MutableState<Boolean>,
    referralCode: String,
) : LifecycleEventObserver {
    val origin = referralCode
    val loadingState = loadingState
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val destination = origin
        val steward = loadingState
        if (event == Lifecycle.Event.ON_RESUME) steward.value = true
        if (event == Lifecycle.Event.ON_PAUSE) {
            // Locking on ReferralTracker keeps the owner check and the resets atomic against other
            // code that also synchronizes on it. Incrementing sessionVersion makes any previously
            // stored version value stop matching.
            synchronized(ReferralTracker) {
                if (ReferralTracker.activeOwner == destination) {
                    ReferralTracker.sessionVersion += 1
                    ReferralTracker.pendingSession = null
                    ReferralTracker.navigationState.value = null
                    ReferralTracker.messageState.value = null
                    ReferralTracker.overlayVisible.value = false
                    ReferralTracker.loadingVisible.value = false
                    ReferralTracker.guideRequest.value = null
                }
            }
            // The local flag is cleared on every pause, even when another code owns the tracker.
            steward.value = false
        }
    }
}
