package com.bravador.ai.auth

import kotlinx.serialization.Serializable

/**
 * Encoded as the WeChat login request body. Property names are the JSON keys.
 */
@Serializable
data class WechatLoginRequest(
    val uuid: String,
    val state: String,
    val code: String,
)
