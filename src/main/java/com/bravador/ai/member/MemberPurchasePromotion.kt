package com.bravador.ai.member

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * promotionId stays raw JsonElement, so any JSON value type decodes unchanged.
 */
@Serializable
data class MemberPurchasePromotion(
    val promotionId: JsonElement? = null,
    val discountScope: String? = null,
)
