/*
 * Serializable request body listing the wanted capabilities as strings.
 */
package com.bravador.ai.chat.voice

import kotlinx.serialization.Serializable

@Serializable
data class TencentVoiceCredentialsRequest(
    val capabilities: List<String>
)
