/*
 * Wraps checkAvailabilityObserved in a suspend lambda; the API is called only when the lambda
 * runs.
 */
package com.bravador.ai.referral

internal fun checkAvailabilityAction(
    api: CouponReferralApi,
    token: String,
    userId: String,
): suspend () -> Unit = {
    api.checkAvailabilityObserved(token, userId)
}
