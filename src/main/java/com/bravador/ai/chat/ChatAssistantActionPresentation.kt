/*
 * Splits assistant actions into inline and overflow lists, plus a trailing-entry flag.
 */
package com.bravador.ai.chat

data class ChatAssistantActionPresentation(
    val inline: List<ChatAssistantActionKind>,
    val overflow: List<ChatAssistantActionKind>,
    val hasTrailingEntry: Boolean
)
