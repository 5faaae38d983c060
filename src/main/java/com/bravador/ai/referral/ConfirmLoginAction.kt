/*
 * Defers confirmLoginObserved into a suspend lambda, so the code is submitted only when it runs.
 */
package com.bravador.ai.referral

internal fun confirmLoginAction(
    api: CouponReferralApi,
    token: String,
    userId: String,
    code: String,
    isCurrent: (String) -> Boolean,
    verifiedContactHash: String,
) = suspend {
    // isCurrent is passed through as a per-user check, not bound to userId here.
    api.confirmLoginObserved(token, userId, code, isCurrent, verifiedContactHash)
}
