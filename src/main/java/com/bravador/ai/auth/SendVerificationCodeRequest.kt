package com.bravador.ai.auth

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.serialization.Serializable

/**
 * Encoded as the send-verification-code request body. Property names are the JSON keys.
 * Decoding requires uuid and mobile; the other fields take these defaults when absent.
 */
@Serializable
@StabilityInferred(parameters = 1)
data class SendVerificationCodeRequest(
    val uuid: String,
    val platform: String = "android",
    val version: String = "",
    val app: String = "1000",
    val mobile: String,
)
