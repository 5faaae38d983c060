package com.bravador.ai.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Backend response for using a member coupon.
 * Every field has a default, so an empty JSON object still decodes.
 */
@Serializable
data class UseMemberCouponResponse(
    @SerialName("request_no") val requestNo: String = "",
    @SerialName("use_result") val useResult: String = "",
    @SerialName("error_message") val errorMessage: String? = null,
)
