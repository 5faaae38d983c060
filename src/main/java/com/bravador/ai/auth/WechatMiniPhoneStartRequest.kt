/*
 * Holds the two required strings, uuid and ticket, of a serializable request.
 */
package com.bravador.ai.auth

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.serialization.Serializable

@Serializable
@StabilityInferred(parameters = 1)
data class WechatMiniPhoneStartRequest(
    val uuid: String,
    val ticket: String,
)
