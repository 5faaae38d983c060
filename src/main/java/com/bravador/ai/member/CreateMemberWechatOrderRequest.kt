package com.bravador.ai.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * productSkuId and requestNo are required; expectedPrice is optional and null when absent.
 */
@Serializable
data class CreateMemberWechatOrderRequest(
    @SerialName("product_sku_id") val productSkuId: Int,
    @SerialName("request_no") val requestNo: String,
    @SerialName("expected_price") val expectedPrice: MemberPrice? = null,
)
