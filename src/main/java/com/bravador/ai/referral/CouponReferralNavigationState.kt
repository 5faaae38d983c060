/*
 * Carries a validated page view name and loading flag from web messages.
 */
package com.bravador.ai.referral

data class CouponReferralNavigationState(
    val view: String,
    val loading: Boolean,
)
