/*
 * Holds an offer's discount percent as raw JSON, null when the key is absent.
 */
package com.bravador.ai.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class MemberPurchaseOffer(@SerialName("discount_percent") val discountPercent: JsonElement? = null)
