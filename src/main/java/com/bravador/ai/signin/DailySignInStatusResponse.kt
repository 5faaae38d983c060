/*
 * Has the same shape as the sign-in response: a date and scene results, each empty when its field
 * is absent.
 */
package com.bravador.ai.signin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DailySignInStatusResponse(
    @SerialName("sign_in_date") val signInDate: String = "",
    @SerialName("results") val results: List<DailySignInSceneResult> = emptyList(),
)
