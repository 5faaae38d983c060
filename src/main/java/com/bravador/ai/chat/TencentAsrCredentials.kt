package com.bravador.ai.chat

/**
 * Groups four strings: an app ID, a secret ID, a secret key and a token. There is no logic.
 */
data class TencentAsrCredentials(
    val appId: String,
    val secretId: String,
    val secretKey: String,
    val token: String
)
