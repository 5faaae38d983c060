/*
 * Holds a verified user, token and origin digest, and reports whether a later request matches all
 * three.
 */
package com.bravador.ai.referral

/**
 * 已校验的邀请入口资格，仅对相同的用户、访问令牌和来源有效。
 */
class CouponReferralEligibility internal constructor(
  @JvmField val userId: String,
  @JvmField val accessToken: String,
  @JvmField val originDigest: String,
) {
  fun matches(userId: String, accessToken: String, origin: String): Boolean {
    return this.userId == userId && this.accessToken == accessToken &&
      originDigest == CouponReferralUtil.normalizeUrl(origin)
  }

  /**
   * Leaves out the user id and token, so logging the object shows neither.
   */
  override fun toString(): String = "CouponReferralEntryEligibility(verified)"
}
