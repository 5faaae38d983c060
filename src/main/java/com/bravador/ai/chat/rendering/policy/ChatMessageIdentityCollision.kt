/*
 * Records two messages that share one identity key and role, and which message id was kept.
 */
package com.bravador.ai.chat.rendering.policy

import com.bravador.ai.chat.ChatMessageRole

internal data class ChatMessageIdentityCollision(
    val identityKey: String,
    val existingMessageId: String,
    val incomingMessageId: String,
    val retainedMessageId: String,
    val role: ChatMessageRole,
)
