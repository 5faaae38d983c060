/*
 * Handles the download dialog's dismiss and confirm actions and a failed payload fetch, selected
 * by kind, after casting target to the owner that kind expects.
 */
package com.bravador.ai.webview

import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadRequest
import navigation.ActionCallback

internal class WebPreviewCallback(
    private val target: Any,
    private val download: AndroidHomeWebBrowserDownloadRequest,
    private val kind: Int,
) : ActionCallback {
    override fun invoke() {
        when (kind) {
            // Dismiss clears only a pending request that matches this download, then injects the
            // page cleanup for it and reports through onSaveDone.
            0 -> {
                val downloads = target as AndroidWebPreviewDownloads
                val coordinator = downloads.coordinator
                val downloadId = download.id
                coordinator.pendingRequest?.takeIf { downloadId == null || it.id == downloadId }?.let { pending ->
                    coordinator.pendingRequest = null
                    coordinator.saveBridge.injectPendingDownloadCleanup(pending)
                    coordinator.onSaveDone(null)
                }
            }

            1 -> {
                val downloads = target as AndroidWebPreviewDownloads
                downloads.coordinator.onFileNameResolved(download.id, download.fileName)
            }

            else -> {
                // Payload failure: a callback for a download that is no longer the prepared one
                // does nothing, and while the coordinator is paused the cleanup still runs but no
                // failure is reported.
                val coordinator = target as WebPreviewDownloadCoordinator
                if (coordinator.preparedDownload?.id == download.id) {
                    coordinator.preparedDownload = null
                    coordinator.saveBridge.injectPendingDownloadCleanup(download)
                    if (!coordinator.paused) {
                        coordinator.onFailure()
                    }
                }
            }
        }
    }
}
