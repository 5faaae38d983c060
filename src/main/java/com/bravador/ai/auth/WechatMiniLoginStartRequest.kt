package com.bravador.ai.auth

import kotlinx.serialization.Serializable

/**
 * Both elements are required, as in WechatMiniLoginStartRequestSerializer.
 */
@Serializable
data class WechatMiniLoginStartRequest(
    val uuid: String,
    val platform: String = "android",
)
