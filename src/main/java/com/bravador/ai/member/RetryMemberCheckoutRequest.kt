package com.bravador.ai.member

import kotlinx.serialization.Serializable

/**
 * Neither property has a default, so decoding requires both keys present.
 */
@Serializable
data class RetryMemberCheckoutRequest(
    val userId: String,
    val requestNo: String
)
