/*
 * Asks the system DownloadManager to remove one download, returning true only when it reports at
 * least one removed row.
 */
package com.bravador.ai

import android.app.DownloadManager
import android.content.Context
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem

internal fun cancelDownloadRemoveTask(context: Context, item: HomeWebBrowserDownloadItem): Boolean {
    // A missing platform id falls back to the item id parsed as a number; neither present means
    // false.
    val downloadId = item.platformDownloadId ?: item.id.toLongOrNull() ?: return false
    val manager = context.applicationContext.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager ?: return false
    return runCatching { manager.remove(downloadId) > 0 }.getOrDefault(false)
}
