/*
 * Bundles an app id, secret id, secret key and token as one immutable value.
 */
package com.bravador.ai.chat

data class TencentTtsCredentials(
    val appId: String,
    val secretId: String,
    val secretKey: String,
    val token: String,
)
