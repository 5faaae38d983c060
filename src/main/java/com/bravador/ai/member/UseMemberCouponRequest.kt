package com.bravador.ai.member

import kotlinx.serialization.Serializable

@Serializable
data class UseMemberCouponRequest(
    val userId: String,
    val couponCode: String,
    val couponType: String,
    val requestNo: String,
) {
    /**
     * The three-argument form always sends couponType "weekly_reset_coupon".
     */
    constructor(userId: String, couponCode: String, requestNo: String) :
        this(userId, couponCode, "weekly_reset_coupon", requestNo)
}
