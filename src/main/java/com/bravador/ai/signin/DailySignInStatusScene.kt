/*
 * Holds one sign-in scene's status, decoded by kotlinx.serialization from snake_case JSON keys.
 */
package com.bravador.ai.signin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a missing key decodes to empty, false, zero or null instead of
 * failing.
 */
@Serializable
data class DailySignInStatusScene(
    @SerialName("scene_code") val sceneCode: String = "",
    @SerialName("activity_open") val activityOpen: Boolean = false,
    @SerialName("signed_today") val signedToday: Boolean = false,
    @SerialName("signed_days") val signedDays: Int = 0,
    @SerialName("total_signed_days") val totalSignedDays: Int = 0,
    @SerialName("usage_reward_result") val usageRewardResult: String? = null,
)
