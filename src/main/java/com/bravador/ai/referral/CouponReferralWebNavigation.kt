package com.bravador.ai.referral

/** A page action request with its return callback, source URL and owner. */
data class CouponReferralWebNavigation(
    val action: CouponReferralWebAction,
    val onReturn: () -> Unit,
    val sourceUrl: String?,
    val owner: CouponReferralWebOwner?,
)
