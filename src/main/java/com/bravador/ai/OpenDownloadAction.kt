/*
 * Builds the open callback for a download: it resolves a URI, views it with ACTION_VIEW, and
 * otherwise opens the downloads folder; a false outcome shows a notice.
 */
package com.bravador.ai

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloads

internal fun openDownloadAction(
    api: HomeWebBrowserDownloadActions,
): (HomeWebBrowserDownloadItem) -> Unit = { item ->
    val appContext = api.context.applicationContext
    val downloadManager = appContext.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
    val platformId = item.platformDownloadId ?: item.id.toLongOrNull()
    // A content URI from the item wins over the one resolved through DownloadManager.
    val openedUri = item.localUri?.let(Uri::parse)?.takeIf { uri -> uri.scheme == "content" }
        ?: platformId?.let { id ->
            runCatching { downloadManager?.getUriForDownloadedFile(id) }.getOrNull()
        }
    val opened = if (openedUri == null) {
        // Reached when there is no content localUri and no numeric id, or when DownloadManager
        // returns null or throws.
        HomeWebBrowserDownloads.openDownloadsFolder(appContext)
    } else {
        val mime = item.mimeType.ifBlank { "application/octet-stream" }
        // NEW_TASK is needed to start from the application context; the read grant lets the viewer
        // open the URI.
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(openedUri, mime)
            .addFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_ACTIVITY_NEW_TASK,
            )
        runCatching {
            appContext.startActivity(intent)
            true
        }.getOrElse {
            // A failed start, such as no matching activity, also falls back to the folder.
            HomeWebBrowserDownloads.openDownloadsFolder(appContext)
        }
    }
    if (!opened) api.showNotice("无法打开系统文件管理器")
}
