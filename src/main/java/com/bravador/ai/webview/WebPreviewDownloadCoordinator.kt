/*
 * Tracks a preview download through three stages: pendingRequest waits for a file name,
 * preparedDownload is being fetched inside the page, and savingDownload is being written to
 * storage. onFileNameResolved moves a pending request forward: it enqueues network sources through
 * HomeWebBrowserDownloads.enqueueSystemDownload and fetches other sources through the cache store
 * in the WebView. Each callback object checks the stored request's id before acting, so results
 * for a superseded download are dropped. While paused, file names are not accepted and failures
 * are not reported.
 */
package com.bravador.ai.webview

import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadRequest
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadSource
import com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloads
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem

internal class WebPreviewDownloadCoordinator(
    val saveBridge: WebPreviewSaveBridge,
    val onSaveDone: UiStateAction,
    val onSuccess: (HomeWebBrowserDownloadItem) -> Unit,
    val onFailure: () -> Unit,
) {
    var preparedDownload: AndroidHomeWebBrowserDownloadRequest? = null
    var paused: Boolean = false
    var pendingRequest: AndroidHomeWebBrowserDownloadRequest? = null
    var savingDownload: AndroidHomeWebBrowserDownloadRequest? = null

    fun onFileNameResolved(requestId: String, fileName: String) {
        val downloads = saveBridge.delegate
        // Ignores names for any request but the pending one; when paused or given an invalid name
        // it returns with the request still pending, so it can be confirmed or dismissed again.
        val request = pendingRequest?.takeIf { it.id == requestId } ?: return
        if (paused || !HomeBrowserUrlUtils.isValidFileName(fileName)) {
            return
        }
        pendingRequest = null
        onSaveDone(null)

        // The name is trimmed only after it has passed validation.
        val resolved = request.copy(
            fileName = fileName.trim(),
        )
        if (resolved.source == AndroidHomeWebBrowserDownloadSource.Network) {
            // An exception while enqueueing is treated like a null item and reported through
            // onFailure.
            val item = runCatching {
                HomeWebBrowserDownloads.enqueueSystemDownload(
                    downloads.appContext,
                    resolved,
                    requiresPublicDownloadsRoot = true,
                )
            }.getOrNull()
            if (item != null) {
                onSuccess(item)
            } else {
                onFailure()
            }
            return
        }

        // The prepared request is stored before the fetch starts so the completion and failure
        // callbacks can recognise it by id.
        preparedDownload = resolved
        val onFilePrepared = WebPreviewDownloadsCallback(this, resolved, 0)
        val onPayloadFailure = WebPreviewCallback(this, resolved, 2)
        val webView = downloads.webView
        // Only fetch the payload while the page that offered the download is still shown.
        if (webView == null || WebViewCleanup.isDestroyed(webView) || webView.url != resolved.sourcePageUrl) {
            onPayloadFailure()
        } else if (!downloads.cacheStore.startDownload(
                webView = webView,
                request = resolved,
                // The preview shows no progress; the prepared file and a failure are what it waits for.
                onProgress = { _ -> },
                onCompleted = { prepared -> onFilePrepared.invoke(prepared) },
                onFailed = { onPayloadFailure.invoke() },
            )
        ) {
            // If startDownload returns false the fetch never began, and that is reported the same
            // way as a failed fetch.
            onPayloadFailure()
        }
    }

    fun cancelPending() {
        pendingRequest?.let { request ->
            pendingRequest = null
            saveBridge.injectPendingDownloadCleanup(request)
            onSaveDone(null)
        }
        val prepared = preparedDownload
        preparedDownload = null
        // In-flight payload fetches are cancelled with notifyFailure set to false, and the
        // prepared request gets its page cleanup afterwards.
        saveBridge.delegate.cacheStore.cancelAll(notifyFailure = false)
        if (prepared != null) {
            saveBridge.injectPendingDownloadCleanup(prepared)
        }
    }
}
