/*
 * Pairs a line of code text with its integer source start position.
 */
package com.bravador.ai.chat.rendering.policy

internal data class ChatMarkdownCodeSourceLine(
    val sourceStart: Int,
    val text: String
)
