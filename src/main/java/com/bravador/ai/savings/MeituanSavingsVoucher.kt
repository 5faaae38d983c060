/*
 * Serializable record of one voucher in a Meituan savings order detail; snake_case JSON keys map
 * to the fields, and only the four nullable strings may be missing from input.
 */
package com.bravador.ai.savings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MeituanSavingsVoucher(
    val status: String,
    @SerialName("reward_status") val reward_status: String,
    @SerialName("completed_at") val completed_at: String? = null,
    @SerialName("billing_month") val billing_month: String? = null,
    @SerialName("expected_available_at") val expected_available_at: String? = null,
    @SerialName("locked_fen") val locked_fen: Long,
    @SerialName("credited_fen") val credited_fen: Long,
)
