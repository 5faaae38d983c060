/*
 * Loads rendered markdown HTML into a WebView, but only if the request it was posted for is still
 * current and the view has the expected width. It first checks that the shared ChatWebViewState
 * and the host still point at this request; if not, it does nothing. If the view is not yet laid
 * out at the target width, it hands the work back to the host to wait for layout.
 */
package com.bravador.ai.chat

import android.webkit.WebView

class MarkdownWebViewLoader(
    private val requestId: Long,
    private val webView: WebView,
    private val host: ChatWebViewBridge,
    private val layoutTarget: ChatMarkdownMermaidRenderKey,
    private val renderState: ChatWebViewState,
    private val markdownHtml: String,
) : Runnable {
    override fun run() {
        // Cleared first, so the state stops recording a pending check whichever branch follows.
        renderState.pendingCheck = null
        if (
            renderState.host === host &&
            renderState.loadRequest == layoutTarget &&
            renderState.lastLoadTime == requestId &&
            host.webView === webView
        ) {
            val pendingRequestId = host.pendingRequestId
            if (pendingRequestId > 0L && pendingRequestId == requestId) {
                if (webView.isLaidOut && webView.width > 0 && webView.width == layoutTarget.widthPx) {
                    registerMermaidRender(
                        layoutTarget,
                        "start",
                        ChatGenerationLogSupplier(requestId, renderState),
                    )
                    // The asset base URL lets relative references in the HTML resolve under
                    // markdown_vendor.
                    webView.loadDataWithBaseURL(
                        "file:///android_asset/markdown_vendor/",
                        markdownHtml,
                        "text/html",
                        "UTF-8",
                        null,
                    )
                    return
                }
                host.awaitLayoutAndRender(webView, renderState, layoutTarget, requestId, markdownHtml)
            }
        }
    }
}
