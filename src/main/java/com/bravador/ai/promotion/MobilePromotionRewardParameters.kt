package com.bravador.ai.promotion

import kotlinx.serialization.Serializable

/**
 * No field has a default, so an entry missing any field fails to decode.
 */
@Serializable
internal data class MobilePromotionRewardParameters(
    val userId: String,
    val activityType: String,
    val requestNo: String,
)
