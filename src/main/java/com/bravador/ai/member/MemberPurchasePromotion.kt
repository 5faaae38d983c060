/*
 * Decodes promotion data. promotionId stays a raw JsonElement, so it accepts any JSON type, and
 * both fields may be absent.
 */
package com.bravador.ai.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class MemberPurchasePromotion(
    @SerialName("promotion_id") val promotionId: JsonElement? = null,
    @SerialName("discount_scope") val discountScope: String? = null,
)
