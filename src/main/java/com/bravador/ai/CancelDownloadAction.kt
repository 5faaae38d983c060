/*
 * Builds the cancel callback: an item without a reusable link is marked dismissed and failed in
 * every WebView handler at once; the cancel task then runs in api.scope.
 */
package com.bravador.ai

import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import kotlinx.coroutines.launch

internal fun cancelDownloadAction(
    api: HomeWebBrowserDownloadActions,
): (HomeWebBrowserDownloadItem) -> Unit = { item ->
    val id = item.id
    if (!item.hasReusableDownloadLink) {
        api.dismissedIds.add(id)
        api.webViewHandlers.values.forEach { handler ->
            handler.failDownload(id, "cancelled", false, null)
        }
    }
    api.scope.launch {
        api.cancelDownloadTask(item)
    }
}
