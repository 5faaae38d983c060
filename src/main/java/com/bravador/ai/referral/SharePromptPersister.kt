/*
 * Writes a per-user flag to shared preferences when share is on and manualShare is off.
 */
package com.bravador.ai.referral

import android.content.Context

import androidx.compose.runtime.State

private class SharePromptPersister(
    private val context: Context,
    private val share: State<Boolean>,
    private val manualShare: State<Boolean>,
) {
    fun persist() {
        if (share.value && !manualShare.value) {
            // A blank shareUserId writes nothing. Otherwise the key is shared_prompt_ followed by
            // that id.
            ReferralTracker.shareUserId.takeIf { it.isNotBlank() }?.let { userId ->
                context.getSharedPreferences("bravador_coupon_referral_v1", Context.MODE_PRIVATE).edit()
                    .putBoolean("shared_prompt_$userId", true)
                    .apply()
            }
        }
    }
}
