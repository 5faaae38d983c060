package com.bravador.ai.member

import kotlinx.serialization.Serializable

/**
 * One purchasable coupon SKU.
 */
@Serializable
data class MemberCouponSku(
    val productSkuId: Int,
    val productCode: String = "",
    val skuName: String = "",
    val salePrice: String = "",
    val currency: String = "CNY",
)
