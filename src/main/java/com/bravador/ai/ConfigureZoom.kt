package com.bravador.ai

import android.webkit.WebView

/**
 * Page zoom on a WebView: pinch zoom through the built-in zoom support, without the on-screen zoom
 * buttons. Written from its callers (the current page's desktop-site switch, the local HTML tab).
 */
fun configureZoom(webView: WebView, enabled: Boolean) {
    webView.settings.setSupportZoom(enabled)
    webView.settings.builtInZoomControls = enabled
    webView.settings.displayZoomControls = false
}
