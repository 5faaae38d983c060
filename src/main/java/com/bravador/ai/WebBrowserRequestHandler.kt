/*
 * Handles a browser request for one tab. It first calls onStop with the tab's id and 1.0f, then
 * forwards either a download request (mode 0) or a URL to the downloads handler (any other mode).
 */
package com.bravador.ai

import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadRequest
import com.bravador.ai.home.webbrowser.WebBrowserState

class WebBrowserRequestHandler(
    private val webBrowser: WebBrowserState,
    private val tab: HomeWebBrowserTab,
    private val mode: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val request = p1 as AndroidHomeWebBrowserDownloadRequest
                // onStop is called before forwarding in both branches, so it always precedes the
                // request handling.
                webBrowser.onStop(tab.id, 1.0f)
                webBrowser.onDownloadRequest(request)
            }
            else -> {
                // Any mode other than 0 expects a String, and any other argument type throws at
                // this cast.
                val url = p1 as String
                webBrowser.onStop(tab.id, 1.0f)
                webBrowser.onDownloads(url)
            }
        }
    }
}
