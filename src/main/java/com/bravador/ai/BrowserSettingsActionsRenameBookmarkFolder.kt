/*
 * Renames a bookmark node by passing the trimmed name as its title and null for the URL; success
 * records analytics, nudges Bookmarks sync and reloads the settings data before the notice.
 */
package com.bravador.ai

import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.browser.data.BrowserSyncDataType

/** Rename a bookmark folder by updating its title; the URL is left unset. */
internal suspend fun BrowserSettingsActions.renameBookmarkFolder(rawName: String, id: String) {
    val name = rawName.trim()
    // Blank or whitespace-only names return early, with no repository call, analytics or notice.
    if (name.isEmpty()) return
    runCatching {
        bookmarkRepository.updateNode(id, name, null, System.currentTimeMillis())
    }.onSuccess {
        AnalyzeTracker.trackWebFeatureUsed("bookmark_rename", "browser_settings", action = "completed", result = "success")
        onSyncNudge(BrowserSyncDataType.Bookmarks)
        refreshBrowserSettingsCoreData()
        onShowNotice("已重命名")
    }.onFailure {
        AnalyzeTracker.trackWebFeatureUsed("bookmark_rename", "browser_settings", action = "completed", result = "failed")
        onShowNotice("请输入有效的网页链接")
    }
}
