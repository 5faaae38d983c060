/*
 * Nested payload holding an optional participation result, null when the wire field is absent or
 * explicitly null.
 */
package com.bravador.ai.promotion

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = MobilePromotionParticipatePayloadSerializer::class)
internal data class MobilePromotionParticipatePayload(
    @SerialName("participation_result")
    val participationResult: String? = null
)
