/*
 * Holds chat values, the message timeline and a sequence number together.
 */
package com.bravador.ai.chat

internal data class State(
    val values: Map<String, Any?>,
    val timeline: List<ChatMessage>,
    val sequence: Long,
)
