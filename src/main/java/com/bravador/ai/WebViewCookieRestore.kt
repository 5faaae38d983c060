package com.bravador.ai

import com.bravador.ai.webview.AndroidBravadorWebViewSession

/**
 * A null access token is passed through unchanged.
 */
internal suspend fun restoreSessionCookies(webViewAuthCookieAccessToken: String?, authCookieUserId: String) {
    AndroidBravadorWebViewSession.setSessionCookies(
        accessToken = webViewAuthCookieAccessToken,
        authCookieUserId = authCookieUserId,
    )
}
