/*
 * Immutable value for a step list, its thinking flag and expansion settings.
 */
package com.bravador.ai.chat

data class ChatThoughtProcessBlock(
    val id: String,
    val steps: List<ChatThoughtProcessStep>,
    val isThinking: Boolean,
    val defaultExpanded: Boolean,
    val expansionStateId: String
)
