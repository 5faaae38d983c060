package com.bravador.ai

import com.bravador.ai.browser.data.BrowserSyncDataType
import com.bravador.ai.home.BrowserUtils
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.HomeWebBrowserUtils

/**
 * Bookmark the current tab. An existing non-folder bookmark whose URL matches is updated
 * instead of creating a duplicate.
 */
internal suspend fun BrowserSettingsActions.addCurrentBookmark(url: String, sourceTab: HomeWebBrowserTab) {
    // An unparseable URL stops here with a notice, and nothing is written.
    val normalized = BrowserUtils.normalizeUrlText(url) ?: run {
        onShowNotice("请输入有效的网页链接")
        return
    }
    val at = System.currentTimeMillis()
    // The first non-folder row whose URL equals the normalized text wins. Folders never match.
    val existing = getBrowserState().bookmarks.firstOrNull {
        !it.isFolder && it.url == normalized
    }
    runCatching {
        if (existing == null) {
            bookmarkRepository.createBookmark(HomeWebBrowserUtils.getBookmarkRootTitle(getBrowserState().bookmarks), sourceTab.title, normalized, at)
        } else {
            bookmarkRepository.updateNode(existing.id, sourceTab.title, normalized, at)
        }
    }.onSuccess {
        // The nudge and refresh run only after the write succeeds.
        onSyncNudge(BrowserSyncDataType.Bookmarks)
        refreshBrowserSettingsCoreData()
        onShowNotice("已收藏")
    }.onFailure {
        onShowNotice("请输入有效的网页链接")
    }
}
