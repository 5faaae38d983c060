/*
 * Records a referral entry for the user on every check. It then runs the clipboard check only
 * while the app is in the foreground and presenting is allowed.
 */
package com.bravador.ai.referral

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

private class ClipboardCandidateCheck(
    private val context: Context,
    private val userId: String,
    private val canPresent: Boolean,
    private val foreground: MutableState<Boolean>,
    private val loginVisible: Boolean,
    private val candidate: State<ReferralCandidate?>,
    private val clipboardRead: ReferralRequestEpoch,
) {
    fun check() {
        ReferralTracker.trackReferralEntry(context, userId)
        // Tracking above runs even when this gate fails.
        if (foreground.value && canPresent) {
            checkClipboard(loginVisible, userId, canPresent, context, foreground, candidate, clipboardRead)
        }
    }
}
