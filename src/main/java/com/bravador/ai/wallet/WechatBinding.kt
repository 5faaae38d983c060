package com.bravador.ai.wallet

import kotlinx.serialization.Serializable

/**
 * Property names are the JSON keys as written; only bound must be present when decoding.
 */
@Serializable
data class WechatBinding(
    val bound: Boolean,
    val nickname: String? = null,
    val avatar_url: String? = null,
    val authorization_status: String? = null,
)
