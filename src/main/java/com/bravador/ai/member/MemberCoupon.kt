package com.bravador.ai.member

import kotlinx.serialization.Serializable

/**
 * MemberCouponSerializer defines the snake_case wire names and when each field is written.
 * Every field has a default, so absent keys decode to empty text or null.
 */
@Serializable(with = MemberCouponSerializer::class)
data class MemberCoupon(
    val couponName: String = "",
    val couponCode: String = "",
    val status: Int? = null,
    val userCouponStatus: Int? = null,
    val userCouponStatusString: String = "",
    val validStartTime: String? = null,
    val validEndTime: String? = null
)
