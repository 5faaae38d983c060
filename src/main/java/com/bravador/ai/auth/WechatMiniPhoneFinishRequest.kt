/*
 * Carries uuid, ticket and session; with no defaults, decoding requires all three.
 */
package com.bravador.ai.auth

import kotlinx.serialization.Serializable

@Serializable
data class WechatMiniPhoneFinishRequest(
    val uuid: String,
    val ticket: String,
    val session: String,
)
