/*
 * Holds the session, ticket and miniProgramPath strings, all required when decoded.
 */
package com.bravador.ai.auth

import kotlinx.serialization.Serializable

@Serializable
data class WechatMiniLoginStartResponse(
    val session: String,
    val ticket: String,
    val miniProgramPath: String,
)
