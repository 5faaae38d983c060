/*
 * Carries page-side postMessage traffic into one native callback.
 */
package com.bravador.ai.homev2.layout

import android.net.Uri
import android.webkit.WebView
import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat

/** WebMessageListener that forwards main-frame message data to the web view's bottom invalidation callback. */
internal class BottomInvalidationMessageListener(
    private val webView: HomeV2BrowserWebView,
) : WebViewCompat.WebMessageListener {
    override fun onPostMessage(
        webView: WebView,
        message: WebMessageCompat,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        replyProxy: JavaScriptReplyProxy,
    ) {
        // Messages from subframes are dropped, as are messages whose data is null; if no callback
        // is set, nothing happens.
        if (isMainFrame) {
            // The callback is read from the constructor's web view, not from the WebView
            // parameter.
            message.data?.let { this.webView.onBottomInvalidation?.invoke(it) }
        }
    }
}
