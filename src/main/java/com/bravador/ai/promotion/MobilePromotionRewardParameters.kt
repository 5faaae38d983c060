/*
 * Current stored form of reward parameters; activityType is written under the "activity_type" key,
 * while the other two keep their property names.
 */
package com.bravador.ai.promotion

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class MobilePromotionRewardParameters(
    @SerialName("userId") val userId: String,
    @SerialName("activity_type") val activityType: String,
    @SerialName("requestNo") val requestNo: String,
)
