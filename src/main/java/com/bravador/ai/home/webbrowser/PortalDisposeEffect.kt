/*
 * Tears down the portal when its effect leaves composition: it clears the preview source and
 * bridge, then stops and destroys the WebView and empties its state.
 */
package com.bravador.ai.home.webbrowser

import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.webview.AuthWebViewClient

class PortalDisposeEffect(
    private val currentPreviewSource: State<(WebView?) -> Unit>,
    private val portalActionBridge: MutableState<BravadorActionBridge?>,
    private val portalWebView: MutableState<WebView?>
) : DisposableEffectResult {
    override fun dispose() {
        // Passing null tells the preview consumer that the WebView is gone before it is destroyed.
        currentPreviewSource.value.invoke(null)
        portalActionBridge.value?.unregisterListener()
        portalActionBridge.value = null
        portalWebView.value?.apply {
            stopLoading()
            webChromeClient = null
            // A fresh AuthWebViewClient replaces the current client before destroy, so the old
            // client is no longer attached.
            webViewClient = AuthWebViewClient()
            destroy()
        }
        // The state is cleared last, so the other helpers see null and return early.
        portalWebView.value = null
    }
}
