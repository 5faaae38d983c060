/*
 * Turns a web-data download into a download item, or null if finalizing throws. The finally block
 * deletes the request's downloaded file in either case.
 */
package com.bravador.ai.webview

import android.content.Context
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadRequest
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloads

internal fun saveDownloadItem(
    appContext: Context,
    request: AndroidHomeWebBrowserDownloadRequest
): HomeWebBrowserDownloadItem? = try {
    // runCatching catches every Throwable, including cancellation and errors, and turns it into
    // null.
    runCatching {
        HomeWebBrowserDownloads.finalizeWebDataDownload(appContext, request)
    }.getOrNull()
} finally {
    HomeWebBrowserDownloads.deleteDownloadedFile(request)
}
