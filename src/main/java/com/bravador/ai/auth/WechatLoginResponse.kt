package com.bravador.ai.auth

import kotlinx.serialization.Serializable

/**
 * Returned as value on success. All fields are optional, so {} decodes.
 */
@Serializable
data class WechatLoginResponse(
    val status: String? = null,
    val login: String? = null,
    val bindTicket: String? = null,
)
