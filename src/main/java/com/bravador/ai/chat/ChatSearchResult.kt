/*
 * Search hit shown in chat; citeIndex is null for uncited results.
 */
package com.bravador.ai.chat

data class ChatSearchResult(
    val title: String,
    val url: String,
    val snippet: String,
    val source: String,
    val citeIndex: Int?,
)
