package com.bravador.ai

import com.bravador.ai.browser.data.BrowserSyncDataType
import com.bravador.ai.home.BrowserUtils

/** Unbookmark the current tab by matching its normalized URL. */
internal suspend fun BrowserSettingsActions.removeBookmark(url: String) {
    // An invalid URL, or one with no matching bookmark, returns silently.
    val normalized = BrowserUtils.normalizeUrlText(url) ?: return
    // Matching follows addCurrentBookmark: the first non-folder row whose URL contains the
    // normalized text.
    val remaining = getBrowserState().bookmarks.firstOrNull {
        !it.isFolder && it.url.contains(normalized)
    } ?: return
    runCatching {
        bookmarkRepository.deleteNode(remaining.id, System.currentTimeMillis())
    }.onSuccess {
        onSyncNudge(BrowserSyncDataType.Bookmarks)
        refreshBrowserSettingsCoreData()
        onShowNotice("已取消收藏")
    }.onFailure {
        // The unbookmark message is shown on failure as well.
        onShowNotice("已取消收藏")
    }
}
