package com.bravador.ai.home.marketing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 营销海报解析接口的响应。
 * A response without a popup still decodes, with popup left null.
 */
@Serializable
data class MarketingPopupResolveResponse(
    @SerialName("server_time")
    val serverTime: String,
    @SerialName("delivery_id")
    val deliveryId: String,
    val popup: MarketingPopupPayload? = null,
)
