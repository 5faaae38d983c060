/*
 * Immutable piece of streamed message content, sent as a chat event.
 */
package com.bravador.ai.chat

internal data class MessageChunk(
    val content: String,
    val modelName: String?,
    val messageId: String?,
) : ChatEventV2
