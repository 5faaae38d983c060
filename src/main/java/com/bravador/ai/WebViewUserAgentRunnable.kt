package com.bravador.ai

import android.webkit.WebView

import androidx.compose.runtime.State

import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.internal.Ref

class WebViewUserAgentRunnable(val webView: WebView, val url: String, val customUserAgent: String?, val pendingUserAgent: AtomicReference<String?>, val resultHolder: Ref.ObjectRef<String?>, val state: State<*>) : Runnable {
    override fun run() {
        // A custom user agent wins. Otherwise the WebView's current setting is used.
        val effectiveUserAgent = customUserAgent ?: webView.getSettings().getUserAgentString()
        // A pending value in the atomic reference is preferred over the WebView's current URL.
        val requestInitiator = pendingUserAgent.get() ?: webView.getUrl()
        // url is stored in resultHolder only when applyUserAgentOverride returns true. Otherwise
        // resultHolder is left as it was.
        if (applyUserAgentOverride(state, webView, url, null, effectiveUserAgent, requestInitiator)) {
            resultHolder.element = url
        }
    }
}
