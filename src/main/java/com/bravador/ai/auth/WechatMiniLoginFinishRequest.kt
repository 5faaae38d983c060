package com.bravador.ai.auth

import kotlinx.serialization.Serializable

/**
 * Encoded as the mini-login finish request body. Property names are the JSON keys.
 */
@Serializable
data class WechatMiniLoginFinishRequest(
    val uuid: String,
    val ticket: String,
    val session: String,
    val completionCode: String,
)
