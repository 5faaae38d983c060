/*
 * Keeps the renderer's WebView on renderer.renderUrl and reports load state back through two
 * renderer fields. pageLoaded becomes true when that exact URL commits or finishes. errorMessage
 * gets one fixed message on navigation to any other main-frame URL, on main-frame network or HTTP
 * errors, and on loss of the render process. Subframe errors leave both fields untouched.
 */
package com.bravador.ai.chat.share

import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

internal class ChatShareWebViewClient(
    private val renderer: ChatShareImageRenderer,
) : WebViewClient() {

    /**
     * Returning true cancels the navigation. For example, a main-frame request to any URL other
     * than renderUrl is cancelled and flags an error, while subframe requests always proceed.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // Only the render page itself may load in the main frame.
        val blocked = request.isForMainFrame && request.url.toString() != renderer.renderUrl
        if (blocked) {
            renderer.errorMessage = "\u56fe\u7247\u751f\u6210\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5"
        }
        return blocked
    }

    override fun onPageCommitVisible(view: WebView, url: String) {
        // Exact string equality is used here and in onPageFinished, so any URL differing from
        // renderUrl by even one character counts as a failure.
        if (url == renderer.renderUrl) {
            renderer.pageLoaded = true
        } else {
            renderer.errorMessage = "\u56fe\u7247\u751f\u6210\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5"
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        if (url == renderer.renderUrl) {
            renderer.pageLoaded = true
        } else {
            renderer.errorMessage = "\u56fe\u7247\u751f\u6210\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5"
        }
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (request.isForMainFrame) {
            renderer.errorMessage = "\u56fe\u7247\u751f\u6210\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5"
        }
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        response: WebResourceResponse,
    ) {
        if (request.isForMainFrame) {
            renderer.errorMessage = "\u56fe\u7247\u751f\u6210\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5"
        }
    }

    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        renderer.errorMessage = "\u56fe\u7247\u751f\u6210\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5"
        // Returning true reports the crash as handled, so the app process is not killed, and the
        // failure surfaces only through errorMessage.
        return true
    }
}
