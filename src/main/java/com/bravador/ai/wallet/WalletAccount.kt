package com.bravador.ai.wallet

import kotlinx.serialization.Serializable

/**
 * Amounts are whole fen; fields missing from the payload become null.
 */
@Serializable
data class WalletAccount(
    val available_amount_fen: Long,
    val frozen_amount_fen: Long,
    val currency: String,
    val withdrawal_policy: WithdrawalPolicy? = null,
    val locked_amount_fen: Long? = null,
)
