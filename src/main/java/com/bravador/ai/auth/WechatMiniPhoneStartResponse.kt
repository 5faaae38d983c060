/*
 * Response carrying a session string and a mini program path read from snake_case JSON.
 */
package com.bravador.ai.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WechatMiniPhoneStartResponse(
    val session: String,
    @SerialName("mini_program_path") val miniProgramPath: String,
)
