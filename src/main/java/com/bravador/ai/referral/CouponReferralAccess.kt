package com.bravador.ai.referral

/** Referral activity state and share permissions for the current user. */
internal data class CouponReferralAccess(
    val activityId: Long,
    val activityOpen: Boolean,
    val visible: Boolean,
    val canShare: Boolean,
    val needsGuide: Boolean,
    val task: CouponReferralTask?,
)
