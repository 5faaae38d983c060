package com.bravador.ai.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All four fields are required, so decoding fails when any snake_case key is absent.
 */
@Serializable
class UseMemberCouponRequest(
    @SerialName("user_id") val userId: String,
    @SerialName("coupon_code") val couponCode: String,
    @SerialName("coupon_type") val couponType: String,
    @SerialName("request_no") val requestNo: String
)
