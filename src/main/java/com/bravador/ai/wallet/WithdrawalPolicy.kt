package com.bravador.ai.wallet

import kotlinx.serialization.Serializable

/**
 * Limits missing from the payload deserialize as null, and a missing fee as zero.
 */
@Serializable
data class WithdrawalPolicy(
    val enabled: Boolean,
    val min_amount_fen: Long? = null,
    val max_amount_fen: Long? = null,
    val fee_fen: Long = 0,
    val min_threshold_fen: Long? = null,
)
