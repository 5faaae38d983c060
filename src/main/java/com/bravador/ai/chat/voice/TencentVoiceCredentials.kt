/*
 * Holds temporary voice-service credentials with their expiry and refresh times, and checks them
 * for completeness and for granted capabilities.
 */
package com.bravador.ai.chat.voice

import kotlinx.serialization.Serializable

@Serializable
data class TencentVoiceCredentials(
    val appId: String,
    val secretId: String,
    val secretKey: String,
    val token: String,
    val expiresAtEpochSeconds: Long,
    val refreshAfterEpochSeconds: Long,
    val capabilities: Set<TencentVoiceCapability>,
    val serverTimeOffsetSeconds: Long = 0L
) {
    val isValid: Boolean
        get() = appId.isNotBlank() && secretId.isNotBlank() && secretKey.isNotBlank() && token.isNotBlank()

    fun hasCapabilities(requested: Set<TencentVoiceCapability>): Boolean {
        // An empty request always passes, even when nothing is granted.
        return requested.isEmpty() || capabilities.containsAll(requested)
    }
}
