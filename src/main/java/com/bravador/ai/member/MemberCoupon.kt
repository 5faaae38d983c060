package com.bravador.ai.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The snake_case wire names are those MemberCouponSerializer defines; a field equal to its
 * default is left out unless defaults are encoded.
 * Every field has a default, so absent keys decode to empty text or null.
 */
@Serializable
data class MemberCoupon(
    @SerialName("coupon_name") val couponName: String = "",
    @SerialName("coupon_code") val couponCode: String = "",
    val status: Int? = null,
    @SerialName("user_coupon_status") val userCouponStatus: Int? = null,
    @SerialName("user_coupon_status_str") val userCouponStatusString: String = "",
    @SerialName("valid_start_time") val validStartTime: String? = null,
    @SerialName("valid_end_time") val validEndTime: String? = null
)
