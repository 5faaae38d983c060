package com.bravador.ai.auth

import kotlinx.serialization.Serializable

/**
 * Decoded from the mini-login finish reply and returned as value on success.
 */
@Serializable
data class WechatMiniPhoneFinishResponse(
    val status: String? = null,
    val login: String? = null,
)
