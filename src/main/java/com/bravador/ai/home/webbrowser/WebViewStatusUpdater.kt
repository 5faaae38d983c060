package com.bravador.ai.home.webbrowser

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * The portal WebView's renderer-gone handler (HomeWebBrowserViewFactory hands it to HomeWebViewClient). As the portal's
 * own client does on a gone renderer: reports "render_process_gone" once, drops the view's reference and marks it
 * released (errorState), so no view is shown until a retry; the view's bridge is dropped with it.
 */
internal class WebViewStatusUpdater(
    private val bridgeState: MutableState<BravadorActionBridge?>,
    private val webViewHolder: MutableState<WebView?>,
    private val errorState: MutableState<Boolean>,
    private val progressState: MutableState<HomePortalPresentation>,
    private val canGoBackState: State<(String) -> Unit>,
) : (WebView, Boolean) -> Unit {
    override fun invoke(view: WebView, crashed: Boolean) {
        bridgeState.value?.unregisterListener()
        bridgeState.value = null
        showError(canGoBackState, progressState, webViewHolder, "render_process_gone")
        webViewHolder.value = null
        errorState.value = true
    }
}
