/*
 * Older serialized form of reward parameters, with the activity stored under the "type" key.
 */
package com.bravador.ai.promotion

import kotlinx.serialization.Serializable

@Serializable
internal data class LegacyMobilePromotionRewardParameters(
    val userId: String,
    val type: String,
    val requestNo: String,
)
