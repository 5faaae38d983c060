/*
 * Writes the WebView cookie store to persistent storage through CookieManager.flush.
 */
package com.bravador.ai.webview

import android.webkit.CookieManager

private suspend fun flushSessionCookies() {
    CookieManager.getInstance().flush()
}
