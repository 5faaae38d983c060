package com.bravador.ai.chat.share

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only share_token is required. A missing count decodes as 0, and missing ignored ids decode as
 * null, not an empty list.
 */
@Serializable
data class CreateResponse(
    @SerialName("share_token")
    val shareToken: String,
    @SerialName("shared_message_count")
    val sharedMessageCount: Int = 0,
    @SerialName("ignored_message_ids")
    val ignoredMessageIds: List<String>? = null,
)
