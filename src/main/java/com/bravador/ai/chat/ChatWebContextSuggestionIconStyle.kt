/*
 * Holds four colour strings for a suggestion icon, in light and dark variants.
 */
package com.bravador.ai.chat

internal data class ChatWebContextSuggestionIconStyle(
    val color: String,
    val darkColor: String,
    val backgroundColor: String,
    val darkBackgroundColor: String,
)
