/*
 * Sends the home-visibility state to the page as a JavaScript CustomEvent and pauses or resumes
 * the WebView to match; it does nothing when no WebView exists.
 */
package com.bravador.ai.home.webbrowser

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal suspend fun dispatchHomeVisibility(
    isVisible: Boolean,
    portalWebView: MutableState<WebView?>,
    currentIsVisible: State<Boolean>
) {
    val webView = portalWebView.value ?: return@dispatchHomeVisibility
    webView.evaluateJavascript(
        "window.dispatchEvent(new CustomEvent('bravador-home-visible', {detail:{active:${isVisible}}}));",
        null
    )

    if (!isVisible) {
        webView.onPause()
        return@dispatchHomeVisibility
    }

    // While visible, onResume is called every 100 ms, and the function only returns once
    // currentIsVisible reads false.
    while (currentIsVisible.value) {
        webView.onResume()
        kotlinx.coroutines.delay(100L)
    }
}
