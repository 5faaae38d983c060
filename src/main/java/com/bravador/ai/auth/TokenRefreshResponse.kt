package com.bravador.ai.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable(with = TokenRefreshResponseSerializer::class)
@SerialName(value = "com.bravador.ai.auth.TokenRefreshResponse")
data class TokenRefreshResponse(
    val success: Boolean? = null,
    val message: String? = null,
    val userId: String? = null,
    val accessToken: String? = null,
    val refreshToken: String? = null,
    val expiresIn: Long? = null,
    val error: ApiErrorBody? = null,
    val detail: JsonElement? = null,
)
