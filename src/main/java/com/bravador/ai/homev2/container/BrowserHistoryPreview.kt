/*
 * Loads the browser history for one profile and turns the raw page into HomeBrowserHistoryItem
 * values through TimeFormatter.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.HomeBrowserRepositories
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsStore
import com.bravador.ai.home.webbrowser.TimeFormatter

internal suspend fun loadBrowserHistoryItems(
    browserRepositories: HomeBrowserRepositories,
    browserProfileId: String,
    webPreviewDownloadSettingsStore: HomeWebBrowserSettingsStore,
): List<HomeBrowserHistoryItem> {
    // The page limit is the profile's excluded suggestion ID count plus 10, so a profile with 5
    // excluded IDs requests 15 entries and one with none requests 10.
    val rawHistory = browserRepositories.history.page(
        browserProfileId,
        limit = webPreviewDownloadSettingsStore.getExcludedSuggestionIds(browserProfileId).size + 10,
    )
    return TimeFormatter.toHistoryItems(rawHistory)
}
