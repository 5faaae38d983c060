/*
 * Re-enqueues a download from its original link as a new system download under the same item id.
 * It gives up early on items without a reusable link or a valid HTTP URL. For unfinished items the
 * old manager entry is removed first, and only network URLs are enqueued; any other source yields
 * null.
 */
package com.bravador.ai

import android.app.DownloadManager
import android.content.Context
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadRequest
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadSource
import com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadStatus
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloads
import com.bravador.ai.home.webbrowser.DownloadUtils

internal fun HomeWebBrowserDownloadActions.retryDownloadItemTask(item: HomeWebBrowserDownloadItem): HomeWebBrowserDownloadItem? {
    val sourceUrl = item.url
    if (!item.hasReusableDownloadLink ||
        HomeBrowserUrlUtils.normalizeHttpUrl(sourceUrl) == null
    ) {
        return null
    }
    // Completed entries stay in the manager; for the rest, a missing manager or removal error is
    // ignored by runCatching.
    if (item.status != HomeWebBrowserDownloadStatus.Completed) {
        (item.platformDownloadId ?: item.id.toLongOrNull())
            ?.let { downloadId ->
                val manager = context.applicationContext.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
                runCatching { manager?.remove(downloadId) }
            }
    }
    // The new request reuses the item's name and MIME type, and its size is totalBytes when
    // positive, else contentLength.
    return when (DownloadUtils.classifyUrl(sourceUrl)) {
        AndroidHomeWebBrowserDownloadSource.Network ->
            HomeWebBrowserDownloads.enqueueSystemDownload(
                context = context.applicationContext,
                request = AndroidHomeWebBrowserDownloadRequest(
                    item.id,
                    AndroidHomeWebBrowserDownloadSource.Network,
                    item.url,
                    null,
                    null,
                    item.fileName,
                    item.mimeType,
                    item.totalBytes.takeIf { it > 0L } ?: item.contentLength,
                ),
                requiresPublicDownloadsRoot = true,
            )

        else -> null
    }
}
