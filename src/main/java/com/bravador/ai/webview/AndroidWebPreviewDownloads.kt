/*
 * Connects one WebView at a time to the preview's download flow. attach registers the download
 * cache store as a JavaScript interface and installs a download listener that passes requests to
 * the coordinator; detach undoes this for the same view and cancels any pending work. Confirmation
 * shows a dialog while pendingDownload holds a request, and its dismiss, confirm and rename
 * actions are small callback objects selected by a kind number. Successful saves go to onSuccess
 * and failures to host.
 */
package com.bravador.ai.webview

import android.content.Context
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadRequest
import com.bravador.ai.home.webbrowser.DownloadNotAllowedPredicate
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadConfirmationDialog
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloads
import com.bravador.ai.home.webbrowser.WebDownloadBridge

class AndroidWebPreviewDownloads(
    context: Context,
    onSuccess: (HomeWebBrowserDownloadItem) -> Unit,
    /** Reports a download the preview could not save. */
    val host: () -> Unit,
) {
    internal val appContext: Context = context.applicationContext
    val cacheStore = WebDownloadBridge(
        cacheDir = appContext.cacheDir,
    )
    /**
     * Set only by attach and cleared by detach; evaluateScript does nothing while it is null.
     */
    var webView: WebView? = null
    val pendingDownload = mutableStateOf<AndroidHomeWebBrowserDownloadRequest?>(null)
    internal val coordinator = WebPreviewDownloadCoordinator(
        saveBridge = WebPreviewSaveBridge(this),
        onSaveDone = UiStateAction(this, 0),
        onSuccess = onSuccess,
        onFailure = host,
    )

    @Composable
    fun Confirmation() {
        pendingDownload.value?.let { request ->
            HomeWebBrowserDownloadConfirmationDialog(
                fileName = request.fileName,
                onDismiss = { WebPreviewCallback(this, request, 0).invoke() },
                onConfirm = { WebPreviewCallback(this, request, 1).invoke() },
                fileSize = request.contentLength,
                // The dialog hands over the (possibly renamed) file name before it confirms.
                onCreateBookmark = { name -> WebPreviewDownloadsCallback(this, request, 2).invoke(name) },
            )
        }
    }

    fun attach(view: WebView) {
        webView = view
        view.addJavascriptInterface(cacheStore, "BravadorDownloadBridge")
        HomeWebBrowserDownloads.setupDownloadListener(
            view = view,
            downloadCacheStore = cacheStore,
            shouldDownloadOverride = DownloadNotAllowedPredicate(),
            downloadRequestHandler = AttachRequestHandler(coordinator),
            onDownloadUnsupported = { host() },
        )
    }

    fun detach(view: WebView) {
        // Identity check: a detach for any view other than the attached one is ignored, so it
        // cannot tear down the current view's listener.
        if (webView !== view) {
            return
        }
        coordinator.cancelPending()
        // A destroyed view is left alone, and only the reference is cleared.
        if (!WebViewCleanup.isDestroyed(view)) {
            view.setDownloadListener(null)
            view.removeJavascriptInterface("BravadorDownloadBridge")
        }
        webView = null
    }

    companion object {
        fun evaluateScript(downloads: AndroidWebPreviewDownloads, script: String) {
            // Runs only on a live attached view; any exception from evaluateJavascript is
            // swallowed and no result is collected.
            downloads.webView?.takeUnless(WebViewCleanup::isDestroyed)?.let { webView ->
                runCatching { webView.evaluateJavascript(script, null) }
            }
        }
    }
}
