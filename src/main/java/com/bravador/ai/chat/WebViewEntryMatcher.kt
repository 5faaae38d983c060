/*
 * Matches map entries whose value is this exact WebView instance by reference, ignoring the key.
 */
package com.bravador.ai.chat

import android.webkit.WebView

class WebViewEntryMatcher(
    val webView: WebView,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val (_, mounted) = p1 as Map.Entry<*, *>
        return mounted === webView
    }
}
