package com.bravador.ai.member

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent keys decode to empty text or null.
 */
@Serializable
data class MemberCoupon(
    val couponName: String = "",
    val couponCode: String = "",
    val status: Int? = null,
    val userCouponStatus: Int? = null,
    val userCouponStatusString: String = "",
    val validStartTime: String? = null,
    val validEndTime: String? = null
)
