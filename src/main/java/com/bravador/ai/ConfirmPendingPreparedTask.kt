/*
 * Finalizes a prepared download off the main thread, then adds it with a completion notice or
 * marks the original request failed.
 */
package com.bravador.ai

import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeWebBrowserDownloadActions.confirmPendingPreparedTask(
    request: AndroidHomeWebBrowserDownloadRequest,
    prepared: AndroidHomeWebBrowserDownloadRequest,
) {
    val item = withContext(Dispatchers.IO) {
        confirmPendingPreparedItemTask(prepared)
    }
    // Checked after the IO work, so a dismissal made during finalizing still discards the result.
    if (request.id in dismissedIds) {
        return
    }
    if (item != null) {
        addDownloadAndNotify(item, "下载完成")
    } else {
        markDownloadFailed(request.id)
    }
}
