/*
 * Builds a fully transparent container holding a WebView made by createMermaidWebView and adds it
 * to the given parent at 1x1 pixels during construction. The WebView has network loads blocked,
 * and its client runs whatever callback is assigned at the moment the client fires.
 */
package com.bravador.ai.chat

import android.webkit.WebView
import com.bravador.ai.webview.AuthWebViewClient
import com.bravador.ai.webview.WebViewCleanup

/**
 * 一个不可见的 WebView 容器。
 */
class HiddenWebViewHolder(parent: android.widget.FrameLayout) {
    val container: android.widget.FrameLayout = android.widget.FrameLayout(parent.context).apply {
        alpha = 0f
        importantForAccessibility = android.view.View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
    }
    val webView: WebView = createMermaidWebView(parent.context).apply {
        settings.blockNetworkLoads = true
        // The lambda reads callback when it runs, so a callback set after construction is still
        // invoked.
        webViewClient = AuthWebViewClient {
            callback?.invoke()
        }
    }
    var callback: (() -> Unit)? = null

    init {
        container.addView(webView)
        parent.addView(container, android.widget.FrameLayout.LayoutParams(1, 1))
    }

    /**
     * Destroys the WebView first, then removes the container from whichever FrameLayout currently
     * holds it, doing nothing if it has no such parent.
     */
    fun detach() {
        WebViewCleanup.destroyWebView(webView)
        (container.parent as? android.widget.FrameLayout)?.removeView(container)
    }
}
