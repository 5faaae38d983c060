package com.bravador.ai.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields lack defaults, so decoding fails if either key is missing.
 */
@Serializable
internal data class RetryMemberCheckoutRequest(
  @SerialName("user_id") val userId: String,
  @SerialName("request_no") val requestNo: String,
)
