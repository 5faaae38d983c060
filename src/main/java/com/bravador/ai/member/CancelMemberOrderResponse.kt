package com.bravador.ai.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Backend response for cancel-order.
 */
@Serializable
data class CancelMemberOrderResponse(
    // Kept as raw JSON.
    @SerialName("order_no")
    val orderNo: JsonElement? = null,
    @SerialName("current_status")
    val currentStatus: String? = null,
)
