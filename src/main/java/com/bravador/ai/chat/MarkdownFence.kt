package com.bravador.ai.chat

/**
 * The fence marker character, its repeat count, and the language text.
 */
internal data class MarkdownFence(
    val marker: Char,
    val markerLength: Int,
    val language: String,
)
