/*
 * Waits until the WebView is laid out at the width stored in the render key, then detaches itself
 * and posts a MarkdownWebViewLoader on the view's queue. The loader is stored as the controller's
 * pendingCheck.
 */
package com.bravador.ai.chat

import android.view.View
import android.webkit.WebView

class WebViewLayoutListener(
    private val token: Long,
    private val webView: WebView,
    private val callback: ChatWebViewBridge,
    private val renderState: ChatMarkdownMermaidRenderKey,
    private val controller: ChatWebViewState,
    private val content: String,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        changedView: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // Layouts at any other width are ignored, and the listener stays registered for the next
        // one.
        if (right - left != renderState.widthPx) {
            return
        }
        webView.removeOnLayoutChangeListener(this)
        // The slot is cleared only if it still holds this listener, so a newer listener stored
        // there is left in place.
        if (controller.layoutListener === this) {
            controller.layoutListener = null
        }
        val loader = MarkdownWebViewLoader(token, webView, callback, renderState, controller, content)
        controller.pendingCheck = loader
        webView.post(loader)
    }
}
