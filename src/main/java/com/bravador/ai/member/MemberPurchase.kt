package com.bravador.ai.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Prices and SKU id stay raw JsonElement, so any JSON shape decodes unconverted.
 * Ids and prices are JsonElement so a JSON string or number decodes alike; every field is null
 * when absent.
 */
@Serializable
data class MemberPurchase(
    @SerialName("product_sku_id") val productSkuId: JsonElement? = null,
    @SerialName("product_code") val productCode: String? = null,
    @SerialName("sale_price") val salePrice: JsonElement? = null,
    val currency: String? = null,
    @SerialName("original_price") val originalPrice: JsonElement? = null,
    @SerialName("promotion_source") val promotionSource: String? = null,
    val promotion: MemberPurchasePromotion? = null,
    val offer: MemberPurchaseOffer? = null
)
