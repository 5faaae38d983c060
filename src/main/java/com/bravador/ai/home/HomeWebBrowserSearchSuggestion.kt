/*
 * Pairs a suggestion id with its query text, compared by value.
 */
package com.bravador.ai.home

data class HomeWebBrowserSearchSuggestion(
    val id: String,
    val query: String,
)
