package com.bravador.ai.home.webbrowser

/**
 * The property names are the serialized keys. Renaming one stops data encoded earlier from
 * decoding, because no field has a default.
 */
@kotlinx.serialization.Serializable
internal data class HomeWebBrowserHistoryItem(
    val id: String,
    val url: String,
    val title: String,
    val visitedAtMillis: Long,
)
