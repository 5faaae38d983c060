package com.bravador.ai.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Returned as value on success. Only status is required. An absent login or bind_ticket decodes as null.
 */
@Serializable
data class WechatLoginResponse(
    val status: String,
    val login: PhoneLoginResponse? = null,
    @SerialName("bind_ticket") val bindTicket: String? = null,
)
