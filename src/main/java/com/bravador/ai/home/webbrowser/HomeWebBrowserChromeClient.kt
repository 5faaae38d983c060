package com.bravador.ai.home.webbrowser

import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.runtime.State
import com.bravador.ai.logging.AppLogger

/**
 * Creates popup windows for one tab; all state references are fixed at construction.
 */
class HomeWebBrowserChromeClient : WebChromeClient {
    val urlState: androidx.compose.runtime.State<*>
    val tabId: Int
    val isPrivate: Boolean
    val progressState: androidx.compose.runtime.State<*>
    val titleState: androidx.compose.runtime.State<*>
    val hostState: androidx.compose.runtime.State<*>

    constructor(
        urlState: androidx.compose.runtime.State<*>,
        tabId: Int,
        isPrivate: Boolean,
        progressState: androidx.compose.runtime.State<*>,
        titleState: androidx.compose.runtime.State<*>,
        hostState: androidx.compose.runtime.State<*>,
    ) {
        this.urlState = urlState
        this.tabId = tabId
        this.isPrivate = isPrivate
        this.progressState = progressState
        this.titleState = titleState
        this.hostState = hostState
    }

    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message,
    ): Boolean {
        AppLogger.log(
            tag = "HomePortalTrace",
            message = HomeWebBrowserWindowGestureLog(isUserGesture, urlState, 1),
        )
        // The popup is set up with the same tab id and private flag as its opener.
        val popup = WebView(view.context)
        configureWebView(
            tabId,
            isPrivate,
            progressState,
            popup,
            true,
        )
        popup.webViewClient = PopupWebViewClient(popup, isUserGesture, view, urlState, progressState, titleState, hostState)
        // If there is no transport, returning false means no window was created, and the popup
        // made above is dropped.
        val transport = resultMsg.obj as? WebView.WebViewTransport
        return if (transport == null) {
            false
        } else {
            transport.webView = popup
            // Must run after transport.webView is set, so the opener gets the popup.
            resultMsg.sendToTarget()
            true
        }
    }

}
