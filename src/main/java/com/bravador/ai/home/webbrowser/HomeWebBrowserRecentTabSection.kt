/*
 * Serializable titled group of history items, stamped with its last sync time in milliseconds.
 */
package com.bravador.ai.home.webbrowser

import kotlinx.serialization.Serializable

@Serializable
internal data class HomeWebBrowserRecentTabSection(
    val id: String,
    val title: String,
    val lastSyncedAtMillis: Long,
    val items: List<HomeWebBrowserHistoryItem>
)
