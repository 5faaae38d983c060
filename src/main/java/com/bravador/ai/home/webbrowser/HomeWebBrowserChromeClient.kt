/*
 * Supplies popup windows for a page. When the page asks for a new window, a fresh WebView is built
 * in the opener's context and set up through configureWebView with this client's tab id and
 * private flag. It then gets a PopupWebViewClient holding the opener and the shared state holders,
 * and is handed back through the window message. The six values passed to the constructor are
 * stored unchanged and forwarded to each popup.
 */
package com.bravador.ai.home.webbrowser

import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.runtime.State
import com.bravador.ai.logging.AppLogger

class HomeWebBrowserChromeClient : WebChromeClient {
    val urlState: State<Boolean>
    val tabId: Int
    val isPrivate: Boolean
    val progressState: State<String>
    val titleState: State<(String, String?) -> Unit>
    val hostState: State<(String, String?) -> Unit>

    constructor(
        urlState: State<Boolean>,
        tabId: Int,
        isPrivate: Boolean,
        progressState: State<String>,
        titleState: State<(String, String?) -> Unit>,
        hostState: State<(String, String?) -> Unit>,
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
        // The line WindowGestureLog's type 1 builds, e.g. "[WINDOW] create gesture=true active=false".
        AppLogger.log(tag = "HomePortalTrace") { "[WINDOW] create gesture=$isUserGesture active=${urlState.value}" }
        val popup = WebView(view.context)
        configureWebView(
            tabId,
            isPrivate,
            progressState,
            popup,
            true,
        )
        popup.webViewClient = PopupWebViewClient(popup, isUserGesture, view, urlState, progressState, titleState, hostState)
        // Without a WebViewTransport in the message, false is returned and the built popup is
        // never attached. Otherwise the popup is set on the transport before the message is sent,
        // so the receiver finds it there.
        val transport = resultMsg.obj as? WebView.WebViewTransport
        return if (transport == null) {
            false
        } else {
            transport.webView = popup
            resultMsg.sendToTarget()
            true
        }
    }

}
