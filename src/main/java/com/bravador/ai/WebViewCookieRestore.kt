package com.bravador.ai

import com.bravador.ai.webview.AndroidBravadorWebViewSession

/**
 * A null access token counts as none: the session cookies are cleared.
 */
internal suspend fun restoreSessionCookies(webViewAuthCookieAccessToken: String?, authCookieUserId: String) {
    AndroidBravadorWebViewSession.setSessionCookiesSuspend(
        accessToken = webViewAuthCookieAccessToken.orEmpty(),
        userId = authCookieUserId,
    )
}
