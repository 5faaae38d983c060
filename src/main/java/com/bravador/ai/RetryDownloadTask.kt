/*
 * Retries a download on the IO dispatcher; a returned item replaces the old record with a
 * downloading notice, while null marks the item failed.
 */
package com.bravador.ai

import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeWebBrowserDownloadActions.retryDownloadTask(item: HomeWebBrowserDownloadItem) {
    val retried = withContext(Dispatchers.IO) {
        retryDownloadItemTask(item)
    }
    if (retried != null) {
        updateBrowserDownload(retried)
        showNotice("正在下载")
    } else {
        markDownloadFailed(item.id)
    }
}
