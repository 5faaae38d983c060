/*
 * Handles a prepared payload (kind 0), the result of saving it (kind 1) and a file name chosen in
 * the dialog (any other kind). The first two move a download from preparedDownload to
 * savingDownload and then on to onSuccess or onFailure, and they drop any result whose request is
 * no longer current.
 */
package com.bravador.ai.webview

import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadRequest
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloads
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.ValueCallback2

internal class WebPreviewDownloadsCallback(
    private val target: Any,
    private val download: AndroidHomeWebBrowserDownloadRequest,
    private val kind: Int,
) : ValueCallback2 {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val coordinator = target as WebPreviewDownloadCoordinator
                val request = value as AndroidHomeWebBrowserDownloadRequest
                val currentPrepared = coordinator.preparedDownload
                val saveBridge = coordinator.saveBridge
                // A stale or paused result deletes the fetched file instead of saving it.
                if (currentPrepared?.id != request.id || coordinator.paused) {
                    HomeWebBrowserDownloads.deleteDownloadedFile(request)
                } else {
                    // The request moves to savingDownload before the save starts so that kind 1
                    // can match the result by id; the page cleanup is injected for the resolved
                    // request.
                    coordinator.preparedDownload = null
                    saveBridge.injectPendingDownloadCleanup(download)
                    coordinator.savingDownload = request
                    val onSuccess = WebPreviewDownloadsCallback(coordinator, request, 1)
                    val webDownloads = saveBridge.delegate
                    // The save runs in a new scope on the main dispatcher, and its result comes
                    // back through a kind 1 callback for this request.
                    CoroutineScope(Dispatchers.Main).launch {
                        // The page's file is saved from its prepared copy (saveDownloadItem); a
                        // failed save is a null item, which is reported as a failure.
                        val item = saveDownloadItem(webDownloads.appContext, request)
                        onSuccess.invoke(item)
                    }
                }
            }

            1 -> {
                val coordinator = target as WebPreviewDownloadCoordinator
                val item = value as HomeWebBrowserDownloadItem?
                if (coordinator.savingDownload?.id == download.id) {
                    coordinator.savingDownload = null
                    if (item != null) {
                        coordinator.onSuccess(item)
                    } else if (!coordinator.paused) {
                        coordinator.onFailure()
                    }
                }
            }

            else -> {
                // Sends the file name from the dialog into the same resolution path that confirm
                // uses.
                val downloads = target as AndroidWebPreviewDownloads
                val fileName = value as String
                downloads.coordinator.onFileNameResolved(download.id, fileName)
            }
        }
    }
}
