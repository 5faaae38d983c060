/*
 * Payload carrying a newly created user message with its client id and flags.
 */
package com.bravador.ai.chat

internal data class UserMessageCreated(
    val message: ChatMessage,
    val clientMessageId: String?,
    val hasDisplayContent: Boolean,
    val provisional: Boolean
) : ChatPayload
