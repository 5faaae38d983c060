/*
 * Decodes a coupon list, where a missing total or coupons key defaults to 0 or an empty list.
 */
package com.bravador.ai.member

import kotlinx.serialization.Serializable

@Serializable
data class MemberCouponListResponse(
    val total: Int = 0,
    val coupons: List<MemberCoupon> = emptyList(),
)
