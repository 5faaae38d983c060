package com.bravador.ai.auth

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.serialization.Serializable

/**
 * Decoded from the mini-login finish reply and returned as value on success.
 * status is required when decoding; login becomes null when the key is absent.
 */
@Serializable
@StabilityInferred(parameters = 0)
data class WechatMiniPhoneFinishResponse(
    val status: String,
    val login: PhoneLoginResponse? = null,
)
