/*
 * Performs one of two deferred UI actions chosen by kind, casting subject and target to the types
 * that kind expects. A wrong type fails with a ClassCastException.
 */
package com.bravador.ai.referral

import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.EventTracker

class ReferralActionTask(
    val kind: Int,
    val subject: Any?,
    val target: Any?,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val state = subject as CouponReferralState
                (target as MutableState<Boolean>).value = false
                state.subtitle.value = ""
            }

            else -> {
                val key = subject as String
                val onClaim = target as () -> Unit
                // The claim runs only if the key still matches the active guide, so a stale
                // request does nothing. The event is tracked and the request cleared before
                // onClaim runs.
                if (ReferralTracker.activeGuideKey.value == key) {
                    EventTracker.track("referral.guide.claim", "chat")
                    ReferralTracker.guideRequest.value = null
                    onClaim()
                }
            }
        }
        return Unit
    }
}
