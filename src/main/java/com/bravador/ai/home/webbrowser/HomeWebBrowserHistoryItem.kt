/*
 * Serializable record of one visited page, holding its id, url, title and visit time in
 * milliseconds.
 */
package com.bravador.ai.home.webbrowser

import kotlinx.serialization.Serializable

@Serializable
data class HomeWebBrowserHistoryItem(
    val id: String,
    val url: String,
    val title: String,
    val visitedAtMillis: Long,
)
