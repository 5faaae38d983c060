package com.bravador.ai.referral

/**
 * The returned lambda's result type follows claimShareRewardObserved; the API is called only when
 * it runs.
 */
internal fun claimShareRewardAction(
    api: CouponReferralApi,
    token: String,
    userId: String,
    isCurrent: (String) -> Boolean,
) = suspend {
    api.claimShareRewardObserved(token, userId, isCurrent)
}
