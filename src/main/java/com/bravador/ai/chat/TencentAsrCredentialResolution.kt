/*
 * Carries the result of resolving Tencent ASR credentials, holding either credentials or a failure
 * message, each null by default.
 */
package com.bravador.ai.chat

internal data class TencentAsrCredentialResolution(
    val credentials: TencentAsrCredentials? = null,
    val failureMessage: String? = null
)
