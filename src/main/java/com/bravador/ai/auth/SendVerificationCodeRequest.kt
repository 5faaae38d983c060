package com.bravador.ai.auth

import kotlinx.serialization.Serializable

/**
 * Encoded as the send-verification-code request body. Property names are the JSON keys.
 */
@Serializable
data class SendVerificationCodeRequest(
    val uuid: String,
    val mobile: String,
)
