/*
 * Request body naming a chat session and a list of message ids, serialized with snake_case keys.
 */
package com.bravador.ai.chat.share

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateRequest(
    @SerialName("chat_session_id")
    val chatSessionId: String,
    @SerialName("message_ids")
    val messageIds: List<String>,
)
