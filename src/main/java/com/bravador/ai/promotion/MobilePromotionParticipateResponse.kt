/*
 * Participation response with an optional top-level result and an optional nested payload that may
 * carry its own result; both default to null.
 */
package com.bravador.ai.promotion

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = MobilePromotionParticipateResponseSerializer::class)
internal data class MobilePromotionParticipateResponse(
    @SerialName("participation_result")
    val participationResult: String? = null,
    @SerialName("data")
    val data: MobilePromotionParticipatePayload? = null
)
