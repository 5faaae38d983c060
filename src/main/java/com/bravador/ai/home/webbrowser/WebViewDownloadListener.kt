/*
 * Stops page loading on each download start, then lets an intercept predicate claim the download.
 * Otherwise it builds a request and hands it to one of two callbacks. Any file name stored for the
 * URL in the shared registry is removed under the registry lock, so each stored name is used at
 * most once.
 */
package com.bravador.ai.home.webbrowser

import android.webkit.DownloadListener
import android.webkit.WebView
import navigation.RuntimeReadyCallback

class WebViewDownloadListener(
    private val webView: WebView,
    private val interceptPredicate: RuntimeReadyCallback,
    private val downloadRegistry: WebDownloadBridge,
    private val onDownloadReady: (AndroidHomeWebBrowserDownloadRequest) -> Unit,
    private val onDownloadUnsupported: (AndroidHomeWebBrowserDownloadRequest?) -> Unit
) : DownloadListener {
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimeType: String?,
        contentLength: Long
    ) {
        webView.stopLoading()
        // Both the filter and the predicate must agree to intercept. A predicate result other than
        // true, including null, lets the download continue.
        if (
            DownloadRequestFilter.isInterceptCandidate(
                url = url!!,
                mimeType = mimeType,
                referrer = webView.url
            ) &&
            interceptPredicate.invoke(url!!, mimeType, userAgent, webView.url) == true
        ) {
            return
        }
        val startInfo = synchronized(downloadRegistry.lock) {
            downloadRegistry.fileNamesByUrl.remove(url!!)
        }
        val download = HomeWebBrowserDownloads.buildDownloadRequest(
            url = url!!,
            userAgent = userAgent,
            contentDisposition = contentDisposition,
            mimeType = mimeType,
            contentLength = contentLength,
            suggestedFileName = startInfo,
            sourcePageUrl = webView.url
        )
        // A null request and one without a source both report unsupported, passing null instead of
        // the request.
        if (download == null || download.source == null) {
            onDownloadUnsupported.invoke(null)
        } else {
            onDownloadReady.invoke(download)
        }
    }
}
