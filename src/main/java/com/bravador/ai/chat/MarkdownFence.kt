package com.bravador.ai.chat

/**
 * The fence marker character, its repeat count, and the language text.
 * A fence's marker character, its repeat count and the language from the info string after it.
 */
data class MarkdownFence(
    val marker: Char,
    val markerLength: Int,
    val language: String,
)
