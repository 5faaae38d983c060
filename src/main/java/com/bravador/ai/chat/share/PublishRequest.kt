package com.bravador.ai.chat.share

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only htmlFileId is required; the other fields decode as null when absent.
 */
@Serializable
data class PublishRequest(
    // The wire names are PublishRequestSerializer's (snake_case, as the share request's).
    @SerialName("html_file_id")
    val htmlFileId: String,
    @SerialName("chat_session_id")
    val chatSessionId: String? = null,
    val title: String? = null,
)
