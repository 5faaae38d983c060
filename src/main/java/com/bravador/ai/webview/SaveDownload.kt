/*
 * Runs the blocking save on the IO dispatcher, then passes its result to onSaved back in the
 * caller's context. That result is null when the save failed.
 */
package com.bravador.ai.webview

import android.content.Context
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadRequest
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun saveDownload(
    appContext: Context,
    request: AndroidHomeWebBrowserDownloadRequest,
    onSaved: (HomeWebBrowserDownloadItem?) -> Unit
) {
    onSaved(
        withContext(Dispatchers.IO) {
            saveDownloadItem(appContext, request)
        }
    )
}
