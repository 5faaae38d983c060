/*
 * Finalizes a request on the IO dispatcher; success adds the item with a completion notice and
 * opens the downloads settings page, failure shows a notice.
 */
package com.bravador.ai

import com.bravador.ai.home.webbrowser.AndroidBrowserSettingsPage
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeWebBrowserDownloadActions.confirmPendingRequestTask(request: AndroidHomeWebBrowserDownloadRequest) {
    val item = withContext(Dispatchers.IO) {
        confirmPendingRequestItemTask(request)
    }
    if (item != null) {
        addDownloadAndNotify(item, "下载完成")
        openBrowserSettings(AndroidBrowserSettingsPage.Downloads)
    } else {
        showNotice("下载失败，请重试")
    }
}
