/*
 * Pairs optional TTS credentials with an optional failure message, both null by default.
 */
package com.bravador.ai.chat

internal data class TencentTtsCredentialResolution(
    val credentials: TencentTtsCredentials? = null,
    val failureMessage: String? = null,
)
