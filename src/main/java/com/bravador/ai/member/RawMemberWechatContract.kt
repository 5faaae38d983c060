package com.bravador.ai.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Every field defaults to null, so a partial
 * payload still builds an instance.
 */
@Serializable
data class RawMemberWechatContract(
    @SerialName("order_no") val orderNo: JsonElement? = null,
    @SerialName("order_status_str") val orderStatus: String? = null,
    @SerialName("checkout_mode") val checkoutMode: String? = null,
    @SerialName("checkout_url") val checkoutUrl: String? = null,
    @SerialName("expire_time") val expireTime: String? = null,
    @SerialName("contract_no") val contractNo: String? = null,
    @SerialName("contract_status") val contractStatus: String? = null,
    @SerialName("sale_price") val salePrice: JsonElement? = null,
    @SerialName("original_price") val originalPrice: JsonElement? = null,
    val currency: String? = null,
    @SerialName("promotion_source") val promotionSource: String? = null,
    @SerialName("discount_scope") val discountScope: String? = null,
    @SerialName("discount_cycle_count") val discountCycleCount: Int? = null
)
