package com.bravador.ai.referral

import android.content.Context

private class GuideKeySeenWriter(
    private val guideKey: String,
) : () -> Unit {
    override fun invoke() {
        // Marks the guide as seen only while it is still the active one.
        if (ReferralTracker.activeGuideKey.value == guideKey) {
            // Without an app context nothing is written, and the guide stays unseen.
            ReferralTracker.appContext
                ?.getSharedPreferences("bravador_coupon_referral_v1", Context.MODE_PRIVATE)
                ?.edit()
                ?.putBoolean(guideKey, true)
                ?.apply()
        }
    }
}
