package com.bravador.ai.chat

/**
 * A fence's marker character, its repeat count and the info string after it.
 */
data class MarkdownFence(val marker: Char, val markerLength: Int, val info: String)
