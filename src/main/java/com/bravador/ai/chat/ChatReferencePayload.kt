/*
 * Serializable reference with a required type and title; content and metadata fall back to
 * defaults when absent.
 */
package com.bravador.ai.chat

import kotlinx.serialization.Serializable

@Serializable
data class ChatReferencePayload(
    val type: String,
    val title: String,
    val content: String = "",
    val metadata: ChatReferenceMetadata = ChatReferenceMetadata(),
)
