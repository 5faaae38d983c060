/*
 * Unchecked error for when the keystore key cannot be loaded or created.
 */
package com.bravador.ai.chat.voice

class TencentVoiceCredentialsStoreException(
    message: String,
    cause: Throwable? = null,
) : RuntimeException(message, cause)
