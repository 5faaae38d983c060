package com.bravador.ai

import com.bravador.ai.browser.data.BrowserHistoryPage
import com.bravador.ai.home.webbrowser.HomeWebBrowserBookmarkItem
import com.bravador.ai.home.webbrowser.HomeWebBrowserUtils

/**
 * Refresh the three core data categories the settings page reads. Each load is isolated with
 * `runCatching`; bookmarks and history fall back to the current value so one failure never
 * clears another, and a failed synced-session load yields no sessions.
 */
internal suspend fun BrowserSettingsActions.refreshBrowserSettingsCoreData() {
    val bookmarks = runCatching {
        val root = bookmarkRepository.loadTree().root
        val rows = ArrayList<HomeWebBrowserBookmarkItem>()
        HomeWebBrowserUtils.collectBookmarks(rows, bookmarkFolderLabels, root, null, forceRoot = true)
        rows
    }.getOrDefault(getBrowserState().bookmarks)

    val history = runCatching {
        HomeWebBrowserUtils.toHistoryItems(BrowserHistoryPage(historyRepository.page(pageKey, 1000), null))
    }.getOrDefault(getBrowserState().history)

    val sessions = runCatching {
        syncedSessionRepository.loadSyncedSessions(pageKey)
    }.getOrNull()
    // Sessions is null after a failed load, but recent sections are still rebuilt from
    // the open tabs.
    val recent = HomeWebBrowserUtils.buildSearchSections(items, sessions)

    // State is reread at write time, so fields other than these three keep their latest values.
    uiState.value = getBrowserState().copy(bookmarks = bookmarks, history = history, recentTabSections = recent)
}
