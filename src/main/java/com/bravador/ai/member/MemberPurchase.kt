package com.bravador.ai.member

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Prices and SKU id stay raw JsonElement, so any JSON shape decodes unconverted.
 */
@Serializable
data class MemberPurchase(
    val productSkuId: JsonElement? = null,
    val productCode: String? = null,
    val salePrice: JsonElement? = null,
    val currency: String? = null,
    val originalPrice: JsonElement? = null,
    val promotionSource: String? = null,
    val promotion: MemberPurchasePromotion? = null,
    val offer: MemberPurchaseOffer? = null
)
