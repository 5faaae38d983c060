package com.bravador.ai.home.webbrowser

import android.webkit.DownloadListener
import com.bravador.ai.chat.ChatAnimationLambda
import com.bravador.ai.chat.ChatStateSupplier
import com.bravador.ai.webview.ExternalNavigationWebView

class DownloadStarter(
    val webView: ExternalNavigationWebView,
    val onDownloadStarted: ChatAnimationLambda,
    val onFallback: ChatStateSupplier,
) : DownloadListener {

    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimeType: String?,
        contentLength: Long,
    ) {
        // The application context keeps the download from holding the WebView's activity context.
        val appContext = webView.context.applicationContext
        val manager = HomeWebBrowserDownloads.startDownload(
            appContext = appContext,
            url = url!!,
            userAgent = userAgent,
            contentDisposition = contentDisposition,
            mimeType = mimeType,
            contentLength = contentLength,
            webView = null,
            false,
        )
        // A null manager means no download started, so the fallback runs instead.
        if (manager != null) {
            onDownloadStarted.invoke(manager)
        } else {
            onFallback.invoke()
        }
    }
}
