package com.bravador.ai.home.webbrowser

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.runtime.State
import com.bravador.ai.webview.AuthWebViewClient

/**
 * 弹窗 WebView 客户端
 * @param popupWebView 弹窗的 WebView
 * @param hasUserGesture 是否有用户手势
 * @param openerWebView 打开弹窗的 WebView
 */
internal class PopupWebViewClient(
    private val popupWebView: WebView,
    private val hasUserGesture: Boolean,
    private val openerWebView: WebView,
    private val hostState: State<Boolean>,
    private val titleState: State<String>,
    private val pathState: State<(String, String?) -> Unit>,
    private val schemeState: State<(String, String?) -> Unit>,
) : AuthWebViewClient() {
    /**
     * Both onPageStarted and shouldOverrideUrlLoading call redirectAndClose; this flag lets only
     * the first real URL be handed off.
     */
    private var redirected = false

    override fun onPageStarted(
        popupView: WebView,
        url: String?,
        favicon: Bitmap?,
    ) {
        super.onPageStarted(popupView, url, favicon)
        redirectAndClose(url)
    }

    override fun shouldOverrideUrlLoading(
        popupView: WebView,
        request: WebResourceRequest,
    ): Boolean {
        redirectAndClose(request.url?.toString())
        // Always true: the popup itself never loads anything.
        return true
    }

    fun redirectAndClose(rawUrl: String?) {
        // Blank URLs and about:blank are skipped, so the first real URL is the one handed off.
        if (rawUrl.isNullOrBlank() || rawUrl == "about:blank" || redirected) return
        redirected = true
        // The opener's page is asked for the click's measured fields: the pop-up goes below, before any answer.
        handleNavigation(
            hostState, titleState, pathState, schemeState,
            openerWebView, rawUrl, true, hasUserGesture, true, openerWebView.url,
        )
        // After the hand-off the popup is stopped and destroyed; it is not reused.
        popupWebView.stopLoading()
        popupWebView.destroy()
    }
}
