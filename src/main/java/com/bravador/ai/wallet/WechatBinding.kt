package com.bravador.ai.wallet

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoded from the snake_case JSON keys; only bound must be present when decoding.
 */
@Serializable
data class WechatBinding(
    val bound: Boolean,
    val nickname: String? = null,
    @SerialName("avatar_url") val avatarUrl: String? = null,
    @SerialName("authorization_status") val authorizationStatus: String? = null,
)
