package com.bravador.ai.member

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Decoded through RawMemberWechatContractSerializer. Every field defaults to null, so a partial
 * payload still builds an instance.
 */
@Serializable(with = RawMemberWechatContractSerializer::class)
data class RawMemberWechatContract(
    val orderNo: JsonElement? = null,
    val orderStatus: String? = null,
    val checkoutMode: String? = null,
    val checkoutUrl: String? = null,
    val expireTime: String? = null,
    val contractNo: String? = null,
    val contractStatus: String? = null,
    val salePrice: JsonElement? = null,
    val originalPrice: JsonElement? = null,
    val currency: String? = null,
    val promotionSource: String? = null,
    val discountScope: String? = null,
    val discountCycleCount: Int? = null
)
