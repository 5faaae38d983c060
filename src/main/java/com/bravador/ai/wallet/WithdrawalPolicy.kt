/*
 * Serializable withdrawal rules read from snake_case JSON keys, with amounts in fen as Long. When
 * a key is absent, the fee defaults to 0 and each limit defaults to null.
 */
package com.bravador.ai.wallet

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WithdrawalPolicy(
    val enabled: Boolean,
    @SerialName("min_amount_fen") val minAmountFen: Long? = null,
    @SerialName("max_amount_fen") val maxAmountFen: Long? = null,
    @SerialName("fee_fen") val feeFen: Long = 0,
    @SerialName("min_threshold_fen") val minThresholdFen: Long? = null,
)
