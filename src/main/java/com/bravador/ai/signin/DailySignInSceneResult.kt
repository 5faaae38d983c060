/*
 * One scene's entry in both sign-in response types: whether its activity is open, the sign-in
 * result, day counts and an optional usage reward result.
 */
package com.bravador.ai.signin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a partial scene object still decodes.
 */
@Serializable
data class DailySignInSceneResult(
    @SerialName("scene_code") val sceneCode: String = "",
    @SerialName("activity_open") val activityOpen: Boolean = false,
    @SerialName("sign_in_result") val signInResult: String = "",
    @SerialName("signed_days") val signedDays: Int = 0,
    @SerialName("total_signed_days") val totalSignedDays: Int = 0,
    @SerialName("usage_reward_result") val usageRewardResult: String? = null,
)
