/*
 * Raises the inviter prompt only when presenting is allowed, the app is open, no login prompt
 * shows, and the inviter entry is ready. The tracker must also be active with no pending
 * invitation.
 */
package com.bravador.ai.referral

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.syncPromptVisibility(
    canPresent: Boolean,
    loginVisible: Boolean,
    inviterEntryReady: Boolean,
    foreground: MutableState<Boolean>
) {
    if (!canPresent || !isOpen(foreground) || loginVisible || !inviterEntryReady) {
        return
    }
    if (ReferralTracker.isActive() && ReferralTracker.pendingInvitation.value == null) {
        val ctx = ReferralTracker.appContext
        if (ctx != null) {
            // A per-user preference flag suppresses the prompt once set; nothing here ever sets
            // the prompt back to false.
            val hasShown = ctx.getSharedPreferences("bravador_coupon_referral_v1", Context.MODE_PRIVATE)
                .getBoolean("shared_prompt_${ReferralTracker.currentUserId}", false)

            if (ReferralTracker.currentUserId.isNotBlank() && !hasShown) {
                ReferralTracker.inviterPromptFlow.value = true
            }
        }
    }
}
