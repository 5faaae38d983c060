package com.bravador.ai.auth

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.serialization.Serializable

/**
 * Encoded as the WeChat login request body. Property names are the JSON keys.
 * platform may be omitted in input; uuid, state and code may not.
 */
@Serializable
@StabilityInferred(parameters = 1)
data class WechatLoginRequest(
    val uuid: String,
    val platform: String = "android",
    val state: String,
    val code: String,
)
