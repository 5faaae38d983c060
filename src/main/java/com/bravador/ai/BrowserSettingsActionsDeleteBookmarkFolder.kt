/*
 * Deletes one bookmark node, stamped with the current time; on success it records analytics,
 * nudges Bookmarks sync, reloads the settings data, then shows a notice.
 */
package com.bravador.ai

import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.browser.data.BrowserSyncDataType

/** Delete a bookmark folder node. */
internal suspend fun BrowserSettingsActions.deleteBookmarkFolder(id: String) {
    runCatching {
        bookmarkRepository.deleteNode(id, System.currentTimeMillis())
    }.onSuccess {
        AnalyzeTracker.trackWebFeatureUsed("bookmark_delete", "browser_settings", action = "completed", result = "success")
        onSyncNudge(BrowserSyncDataType.Bookmarks)
        refreshBrowserSettingsCoreData()
        onShowNotice("已删除文件夹")
    }.onFailure {
        // On failure only analytics and a notice run, with no sync nudge or refresh.
        AnalyzeTracker.trackWebFeatureUsed("bookmark_delete", "browser_settings", action = "completed", result = "failed")
        onShowNotice("请输入有效的网页链接")
    }
}
