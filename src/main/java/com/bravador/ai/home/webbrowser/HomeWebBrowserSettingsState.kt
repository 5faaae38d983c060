/*
 * Serializable snapshot of the browser's stored lists and preferences. Every field has a default,
 * so a stored value missing any field still decodes with that default filled in.
 */
package com.bravador.ai.home.webbrowser

import com.bravador.ai.home.HomeWebBrowserSearchEngine
import kotlinx.serialization.Serializable

/**
 * Sync settings are encoded by their own serializer and default to all three flags on. The search
 * engine is kept as its storage string, resolved from the given key through fromStorageValue.
 */
@Serializable
internal data class HomeWebBrowserSettingsState(
    val bookmarks: List<HomeWebBrowserBookmarkItem> = emptyList(),
    val history: List<HomeWebBrowserHistoryItem> = emptyList(),
    val downloads: List<HomeWebBrowserDownloadItem> = emptyList(),
    val recentTabSections: List<HomeWebBrowserRecentTabSection> = emptyList(),
    val syncSettings: @Serializable(with = HomeWebBrowserSyncSettingsSerializer::class) WebBrowserSyncSettings = WebBrowserSyncSettings(true, true, true),
    val searchEngine: String = HomeWebBrowserSearchEngine.fromStorageValue("bing").storageValue,
    val pinchEnabled: Boolean = false,
    val defaultCapsuleAddressBar: Boolean = true
)
