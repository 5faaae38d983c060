package com.bravador.ai.chat

/**
 * Wraps markdown text as a single holder; equality compares only the text.
 */
data class Markdown(
    val text: String,
) : ChatBaseHolder()
