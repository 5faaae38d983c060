package com.bravador.ai.savings

import kotlinx.serialization.Serializable

/**
 * Property names match the JSON keys. Amounts are in fen, and only the nullable fields may be
 * absent.
 */
@Serializable
internal data class SavingsOrderLine(
    val order_title: String? = null,
    val order_status: String,
    val reward_status: String,
    val reward_amount_fen: Long,
    val estimated_reward_amount_fen: Long? = null,
    val estimated_withdrawable_at: String? = null,
)
