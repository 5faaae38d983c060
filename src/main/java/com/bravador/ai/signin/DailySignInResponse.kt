/*
 * Decodes a sign-in date and per-scene results; missing fields fall back to an empty string or an
 * empty list.
 */
package com.bravador.ai.signin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DailySignInResponse(
    @SerialName("sign_in_date") val signInDate: String = "",
    @SerialName("results") val results: List<DailySignInSceneResult> = emptyList(),
)
