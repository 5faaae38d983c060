/*
 * Serializable envelope holding the Base64 GCM IV and ciphertext.
 */
package com.bravador.ai.chat.voice

import kotlinx.serialization.Serializable

@Serializable
internal data class EncryptedCredentialsPayload(
    val iv: String,
    val ciphertext: String,
)
