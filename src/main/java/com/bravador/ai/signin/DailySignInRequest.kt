/*
 * Serializable payload pairing a request number with scene codes; the usage percentage is optional
 * text and defaults to null.
 */
package com.bravador.ai.signin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DailySignInRequest(
    @SerialName("request_no") val requestNo: String,
    @SerialName("scene_codes") val sceneCodes: List<String>,
    @SerialName("usage_percentage") val usagePercentage: String? = null,
)
