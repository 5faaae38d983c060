package com.bravador.ai.referral

/**
 * The returned lambda runs claimShareReward while [isCurrent] still holds for the user; the API is
 * called only when it runs.
 */
internal fun claimShareRewardAction(
    api: CouponReferralApi,
    token: String,
    userId: String,
    isCurrent: (String) -> Boolean,
) = suspend {
    api.claimShareReward(token, userId) { isCurrent(userId) }
}
