/*
 * WebView download listener that hands each download to HomeWebBrowserDownloads. A started
 * download goes to onDownloadStarted with the returned value, and a null result calls onFallback
 * instead.
 */
package com.bravador.ai.home.webbrowser

import android.webkit.DownloadListener
import com.bravador.ai.webview.ExternalNavigationWebView
import navigation.ActionCallback

class DownloadStarter(
    val webView: ExternalNavigationWebView,
    // The chat's merged ChatAnimationLambda and ChatStateSupplier, by the types they implement.
    val onDownloadStarted: (Any?) -> Any,
    val onFallback: ActionCallback,
) : DownloadListener {

    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimeType: String?,
        contentLength: Long,
    ) {
        // Passes the application context to the download helper rather than the WebView's own
        // context.
        val appContext = webView.context.applicationContext
        // The url!! throws a NullPointerException if the WebView reports a null URL.
        val manager = HomeWebBrowserDownloads.startDownload(appContext, url!!, userAgent, contentDisposition, mimeType, contentLength, null, false)
        if (manager != null) {
            onDownloadStarted.invoke(manager)
        } else {
            onFallback.invoke()
        }
    }
}
