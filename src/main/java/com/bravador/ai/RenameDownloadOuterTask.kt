/*
 * Renames a download's file on the IO dispatcher, then stores the updated item, or shows a failure
 * notice when renameDownloadTask returns null.
 */
package com.bravador.ai

import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeWebBrowserDownloadActions.renameDownloadOuterTask(item: HomeWebBrowserDownloadItem, name: String) {
    val renamed = withContext(Dispatchers.IO) {
        renameDownloadTask(item, name)
    }
    if (renamed != null) {
        updateBrowserDownload(renamed)
    } else {
        showNotice("重命名失败，文件可能已移除或不支持重命名")
    }
}
