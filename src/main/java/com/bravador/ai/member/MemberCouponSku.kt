package com.bravador.ai.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One purchasable coupon SKU.
 * Only productSkuId lacks a default, so decoding fails without it; currency falls back to "CNY".
 */
@Serializable
data class MemberCouponSku(
    @SerialName("product_sku_id") val productSkuId: Int,
    @SerialName("product_code") val productCode: String = "",
    @SerialName("sku_name") val skuName: String = "",
    @SerialName("sale_price") val salePrice: String = "",
    val currency: String = "CNY",
)
