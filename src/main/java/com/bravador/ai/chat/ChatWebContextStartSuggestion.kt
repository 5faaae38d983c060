/*
 * Text and icon pair for one web-context start suggestion.
 */
package com.bravador.ai.chat

internal data class ChatWebContextStartSuggestion(
    val text: String,
    val icon: ChatWebContextSuggestionIcon,
)
