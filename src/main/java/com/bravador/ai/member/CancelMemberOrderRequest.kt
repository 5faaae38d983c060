/*
 * Serializable request body that closes a member order, written with snake_case JSON keys.
 */
package com.bravador.ai.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CancelMemberOrderRequest(
    @SerialName("request_no") val requestNo: String,
    @SerialName("order_no") val orderNo: String,
    @SerialName("order_status") val orderStatus: String,
) {
    /**
     * This constructor always sets orderStatus to "closed".
     */
    constructor(requestNo: String, orderNo: String) : this(requestNo, orderNo, "closed")
}
