package com.bravador.ai.referral

/** Invitation code and link with their reward amounts. */
data class CouponReferralInvitation(
    val code: String,
    val url: String,
    val rewardAmounts: CouponReferralRewardAmounts,
)
