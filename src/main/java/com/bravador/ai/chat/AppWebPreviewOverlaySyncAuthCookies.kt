package com.bravador.ai.chat

import com.bravador.ai.webview.AndroidBravadorWebViewSession

/** Forwards an (url, cookieHeader) pair from the in-app WebView into the
 *  shared auth-cookie sync helper, leaving its callback at the default. */
private class AppWebPreviewOverlaySyncAuthCookies(
    private val receiver: AndroidBravadorWebViewSession,
) : (String, String?) -> Unit {
    /**
     * A null cookie header is forwarded unchanged, not replaced with an empty string.
     */
    override fun invoke(url: String, cookies: String?) {
        receiver.syncAuthCookies(url, cookies)
    }
}
