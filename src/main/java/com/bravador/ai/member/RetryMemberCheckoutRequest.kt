package com.bravador.ai.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither property has a default, so decoding requires both keys present.
 * Both fields lack defaults, so decoding fails if either key is missing.
 */
@Serializable
data class RetryMemberCheckoutRequest(
    @SerialName("user_id") val userId: String,
    @SerialName("request_no") val requestNo: String
)
