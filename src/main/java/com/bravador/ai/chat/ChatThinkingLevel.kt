/*
 * Pairs a thinking level's key with its display label.
 */
package com.bravador.ai.chat

data class ChatThinkingLevel(
    val key: String,
    val label: String,
)
