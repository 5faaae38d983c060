package com.bravador.ai.auth

import kotlinx.serialization.Serializable

/**
 * Every field is required; decoding fails if any is missing.
 */
@Serializable
data class WechatMiniLoginCompletion(
    val isWechatMiniLogin: Boolean,
    val session: String,
    val completionCode: String
)
