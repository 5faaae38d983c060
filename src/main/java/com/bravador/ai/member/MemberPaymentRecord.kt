/*
 * Holds one payment record decoded from JSON; every field has a default, so input missing any key
 * still decodes, and status keeps its raw JSON value.
 */
package com.bravador.ai.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class MemberPaymentRecord(
    @SerialName("payment_no") val paymentNo: String = "",
    @SerialName("provider_type") val providerType: String = "",
    val amount: String = "",
    val currency: String = "",
    val status: JsonElement? = null,
    @SerialName("status_str") val statusString: String = "",
    @SerialName("receipt_url") val receiptUrl: String? = null,
)
