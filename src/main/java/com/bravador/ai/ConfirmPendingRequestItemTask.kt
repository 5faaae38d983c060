/*
 * Finalizes a download request synchronously, returning the finished item or null;
 * confirmPendingRequestTask calls it inside Dispatchers.IO.
 */
package com.bravador.ai

import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadRequest
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloads

internal fun HomeWebBrowserDownloadActions.confirmPendingRequestItemTask(request: AndroidHomeWebBrowserDownloadRequest): HomeWebBrowserDownloadItem? =
    HomeWebBrowserDownloads.finalizeWebDataDownload(context, request)
