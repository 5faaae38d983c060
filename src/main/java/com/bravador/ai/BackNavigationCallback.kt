/*
 * Handles the result of a script run in the web view and decides whether to go back in its
 * history. The raw result is unquoted, and the URL of the previous history entry is looked up.
 * Both are passed with the state and url to shouldGoBack. Only when that returns true is url
 * written into resultRef and a back step taken.
 */
package com.bravador.ai

import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.compose.runtime.State
import com.bravador.ai.home.webbrowser.WebBrowserState
import kotlin.jvm.internal.Ref

/**
 * Receives a script result and goes back in the web view's history when it calls for it.
 */
class BackNavigationCallback(
    val webView: WebView,
    val url: String,
    val resultRef: Ref.ObjectRef<String>,
    val stateRef: State<WebBrowserState>
) : ValueCallback<String?> {
    override fun onReceiveValue(p1: String?) {
        val webView = webView
        // evaluateJavascript hands back a JSON-encoded string, so surrounding quotes are stripped
        // and escaped quotes unescaped, e.g. "\"ok\"" becomes ok.
        if (
            shouldGoBack(
                stateRef,
                webView,
                url,
                p1?.removeSurrounding("\"")?.replace("\\\"", "\"")?.trim(),
                webView.copyBackForwardList().let { history ->
                    val historyList = history
                    val currentIndex = historyList.currentIndex
                    // At index 0 there is no earlier entry, so the previous URL passed on is null.
                    if (currentIndex > 0) historyList.getItemAtIndex(currentIndex - 1)?.url else null
                }
            )
        ) {
            // resultRef is set even when canGoBack is false and no navigation happens.
            this.resultRef.element = url
            if (webView.canGoBack()) webView.goBack()
        }
    }
}
