package com.bravador.ai.chat

/**
 * Wraps markdown text as a single holder; equality compares only the text.
 * This is a data class, so two parts are equal when their text matches.
 */
data class Markdown(
    val text: String,
) : ChatBaseHolder(), ChatEventMarker2
