/*
 * Serializable request body whose JSON keys are snake_case; the authorization mode and code
 * challenge are optional and default to null.
 */
package com.bravador.ai.shopping

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PromotionRequest(
    @SerialName("purchase_token") val purchaseToken: String,
    @SerialName("authorization_mode") val authorizationMode: String? = null,
    @SerialName("code_challenge") val codeChallenge: String? = null,
)
