/*
 * Participation request carrying activity type, user id and request number; every field is
 * required and has no default.
 */
package com.bravador.ai.promotion

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = MobilePromotionParticipateRequestSerializer::class)
internal data class MobilePromotionParticipateRequest(
    @SerialName("activity_type")
    val activityType: String,
    @SerialName("user_id")
    val userId: String,
    @SerialName("request_no")
    val requestNo: String
)
