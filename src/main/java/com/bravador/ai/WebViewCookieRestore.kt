package com.bravador.ai

import com.bravador.ai.webview.WebViewSessionHelper

/**
 * A null access token is passed through unchanged.
 */
internal suspend fun restoreSessionCookies(webViewAuthCookieAccessToken: String?, authCookieUserId: String) {
    WebViewSessionHelper.instance.setSessionCookies(
        accessToken = webViewAuthCookieAccessToken,
        authCookieUserId = authCookieUserId,
    )
}
