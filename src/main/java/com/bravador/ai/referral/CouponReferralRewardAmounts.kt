/*
 * Groups four nullable Long reward amounts: signup, share, inviter claim and invitee claim.
 */
package com.bravador.ai.referral

data class CouponReferralRewardAmounts(
    val signup: Long?,
    val share: Long?,
    val inviterClaim: Long?,
    val inviteeClaim: Long?,
)
