/*
 * Holds one wallet operation log entry, decoded from snake_case keys. The first five fields are
 * required. The award source, reward title, source and external flow fields default to null when
 * their keys are missing. The source field has no SerialName, so it reads the key source.
 */
package com.bravador.ai.wallet

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WalletOperation(
    @SerialName("op_log_no")
    val opLogNo: String,
    @SerialName("operation_type")
    val operationType: String,
    @SerialName("amount_fen")
    val amountFen: Long,
    @SerialName("available_after_fen")
    val availableAfterFen: Long,
    @SerialName("occurred_at")
    val occurredAt: String,
    @SerialName("award_source")
    val awardSource: String? = null,
    @SerialName("reward_title")
    val rewardTitle: String? = null,
    val source: String? = null,
    @SerialName("external_flow_no")
    val externalFlowNo: String? = null,
)
