package com.bravador.ai.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One conversation in the history list (the server's session object). */
@Serializable
data class ChatSession(
    val id: String,
    val title: String = "新对话",
    @SerialName("session_started_at") val sessionStartedAt: String? = null,
    @SerialName("updated_at") val updatedAt: String? = null,
    /** A group chat (AI群聊): the home's chat port (first commit) reads it as `isFolder` and opens the chat in the group mode. */
    @SerialName("is_multi_chat") val isFolder: Boolean = false,
    val locked: Boolean = false,
    @SerialName("is_expired") val isExpired: Boolean = false,
    @SerialName("is_inspected") val isInspected: Boolean = false,
    @SerialName("is_pinned") val pinned: Boolean? = null,
) {
    val name: String get() = title
}
