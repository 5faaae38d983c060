/*
 * Describes one widget block by id, payload and tool name, along with its streaming and completion
 * state.
 */
package com.bravador.ai.chat

internal data class ChatShowWidgetBlock(
    val id: String,
    val payload: ChatShowWidgetPayload,
    val isStreaming: Boolean,
    val isComplete: Boolean,
    val toolName: String
)
