/*
 * A serializable wallet balance mapped from snake_case JSON keys, with amounts held as Long fen.
 * The policy and locked amount are null when absent.
 */
package com.bravador.ai.wallet

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WalletAccount(
    @SerialName("available_amount_fen") val availableAmountFen: Long,
    @SerialName("frozen_amount_fen") val frozenAmountFen: Long,
    val currency: String,
    @SerialName("withdrawal_policy") val withdrawalPolicy: WithdrawalPolicy? = null,
    @SerialName("locked_amount_fen") val lockedAmountFen: Long? = null,
)
