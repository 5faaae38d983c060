/*
 * Chat event holding a message, a deletedFromMessageId and an optional client message id.
 */
package com.bravador.ai.chat

internal data class MessageEditApplied(
    val deletedFromMessageId: String,
    val message: ChatMessage,
    val clientMessageId: String?,
) : ChatEventSink
