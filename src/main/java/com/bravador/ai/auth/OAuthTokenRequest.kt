package com.bravador.ai.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of the OAuth token endpoint: an authorization code to exchange, or a refresh token to trade
 * in, together with the client's id and secret.
 */
@Serializable
data class OAuthTokenRequest(
    @SerialName("grant_type")
    val grantType: String,
    val code: String? = null,
    @SerialName("refresh_token")
    val refreshToken: String? = null,
    @SerialName("client_id")
    val clientId: String,
    @SerialName("client_secret")
    val clientSecret: String,
)
