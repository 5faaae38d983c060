package com.bravador.ai.auth

import kotlinx.serialization.Serializable

/**
 * Encoded as the mini-login finish request body. Property names are the JSON keys.
 * Property names become JSON keys, so renaming one changes the wire format.
 */
@Serializable
public data class WechatMiniLoginFinishRequest(
    val uuid: String,
    val ticket: String,
    val session: String,
    val platform: String = "android",
    val completionCode: String,
)
