/*
 * Clears ReferralTracker's active guide key when invoked as a callback.
 */
package com.bravador.ai.referral

private class DismissInviteeGuideReference : () -> Unit {
    override fun invoke() {
        ReferralTracker.activeGuideKey.value = null
    }
}
