/*
 * A kotlinx-serializable response body whose only field is a state string.
 */
package com.bravador.ai.auth

import kotlinx.serialization.Serializable

@Serializable
public data class WechatStartResponse(
    val state: String,
)
