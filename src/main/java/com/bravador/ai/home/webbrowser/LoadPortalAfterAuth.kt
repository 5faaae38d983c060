/*
 * Sets the session cookies for the given token and user, then loads the current portal URL into
 * the WebView.
 */
package com.bravador.ai.home.webbrowser

import android.webkit.WebView
import androidx.compose.runtime.State
import com.bravador.ai.webview.AndroidBravadorWebViewSession

internal suspend fun loadPortalAfterAuth(
    accessToken: String,
    userId: String,
    webView: WebView,
    currentPortalUrl: State<String>
) {
    // The cookies are set before loadUrl so that the first request already carries the session.
    AndroidBravadorWebViewSession.setSessionCookiesSuspend(accessToken, userId)
    webView.loadUrl(currentPortalUrl.value)
}
