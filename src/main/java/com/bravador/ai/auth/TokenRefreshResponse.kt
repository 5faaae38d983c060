/*
 * Models a token-refresh reply whose fields all default to null, so partial replies decode. It
 * shares the login reply's token wire names.
 */
package com.bravador.ai.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
@SerialName(value = "com.bravador.ai.auth.TokenRefreshResponse")
data class TokenRefreshResponse(
    val success: Boolean? = null,
    val message: String? = null,
    @SerialName("user_id")
    val userId: String? = null,
    @SerialName("access_token")
    val accessToken: String? = null,
    @SerialName("refresh_token")
    val refreshToken: String? = null,
    @SerialName("expires_in")
    val expiresIn: Long? = null,
    val error: ApiErrorBody? = null,
    val detail: JsonElement? = null,
)
