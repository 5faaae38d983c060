package com.bravador.ai.chat

/**
 * This is a data class, so two parts are equal when their text matches.
 */
data class Markdown(
    val text: String,
) : ChatEventMarker2
