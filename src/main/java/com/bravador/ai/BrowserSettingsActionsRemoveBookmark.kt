package com.bravador.ai

import com.bravador.ai.browser.data.BrowserSyncDataType
import com.bravador.ai.home.BrowserUtils

/** Unbookmark the current tab by matching its normalized URL. */
internal suspend fun BrowserSettingsActions.removeBookmark(url: String) {
    // An invalid URL, or one with no matching bookmark, returns silently.
    val normalized = BrowserUtils.normalizeUrlText(url) ?: return
    // Matching picks the first non-folder row whose normalized URL equals the
    // normalized text.
    val remaining = getBrowserState().bookmarks.firstOrNull {
        !it.isFolder && BrowserUtils.normalizeUrlText(it.url) == normalized
    } ?: return
    runCatching {
        bookmarkRepository.deleteNode(remaining.id, System.currentTimeMillis())
    }.onSuccess {
        onSyncNudge(BrowserSyncDataType.Bookmarks)
        refreshBrowserSettingsCoreData()
        onShowNotice("已取消收藏")
    }.onFailure {
        // A failure message is shown when the delete fails.
        onShowNotice("取消收藏失败")
    }
}
