/*
 * Describes one savings order line as a kotlinx.serialization type whose snake_case JSON keys map
 * onto its Kotlin properties.
 */
package com.bravador.ai.savings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Status fields and the fen reward amount are required; the other fields decode to null when
 * absent.
 */
@Serializable
data class SavingsOrderLine(
    @SerialName("order_title") val orderTitle: String? = null,
    @SerialName("order_status") val orderStatus: String,
    @SerialName("reward_status") val rewardStatus: String,
    @SerialName("reward_amount_fen") val rewardAmountFen: Long,
    @SerialName("estimated_reward_amount_fen") val estimatedRewardAmountFen: Long? = null,
    @SerialName("estimated_withdrawable_at") val estimatedWithdrawableAt: String? = null,
)
