/*
 * Finalizes a prepared download request synchronously, returning the finished item or null;
 * confirmPendingPreparedTask calls it inside Dispatchers.IO.
 */
package com.bravador.ai

import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadRequest
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloads

internal fun HomeWebBrowserDownloadActions.confirmPendingPreparedItemTask(prepared: AndroidHomeWebBrowserDownloadRequest): HomeWebBrowserDownloadItem? =
    HomeWebBrowserDownloads.finalizeWebDataDownload(context, prepared)
