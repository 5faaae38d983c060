/*
 * Pairs one chat message with the request logs listed for it.
 */
package com.bravador.ai.chat

data class Entry(
    val sourceMessage: ChatMessage,
    val requests: List<ChatV3RequestLog>,
)
