package com.bravador.ai.member

import kotlinx.serialization.Serializable

/**
 * Backend response for using a member coupon.
 */
@Serializable
data class UseMemberCouponResponse(
    val requestNo: String = "",
    val useResult: String = "",
    val errorMessage: String? = null,
)
