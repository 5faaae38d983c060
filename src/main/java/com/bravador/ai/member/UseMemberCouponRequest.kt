/*
 * Serializable request to use a member coupon, identified by a request number.
 */
package com.bravador.ai.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UseMemberCouponRequest(
    @SerialName("user_id") val userId: String,
    @SerialName("coupon_code") val couponCode: String,
    @SerialName("coupon_type") val couponType: String,
    @SerialName("request_no") val requestNo: String,
) {
    /**
     * This three-argument form sets couponType to "weekly_reset_coupon". Its third argument is
     * requestNo, not couponType.
     */
    constructor(userId: String, couponCode: String, requestNo: String) :
        this(userId, couponCode, "weekly_reset_coupon", requestNo)
}
