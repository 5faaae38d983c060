package com.bravador.ai

import com.bravador.ai.browser.data.BrowserSyncDataType

/**
 * Create a bookmark folder. The new folder is nudged via the Bookmarks sync.
 */
internal suspend fun BrowserSettingsActions.createBookmarkFolder(rawName: String, parentId: String) {
    val name = rawName.trim()
    // A blank or whitespace-only name returns silently, with no notice.
    if (name.isEmpty()) return
    val at = System.currentTimeMillis()
    runCatching {
        bookmarkRepository.createFolder(at, parentId, name)
    }.onSuccess {
        // The nudge and refresh happen only after the folder is created.
        onSyncNudge(BrowserSyncDataType.Bookmarks)
        refreshBrowserSettingsCoreData()
        onShowNotice("已新建文件夹")
    }.onFailure {
        onShowNotice("请输入有效的网页链接")
    }
}
