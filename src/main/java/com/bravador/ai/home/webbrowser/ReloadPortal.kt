/*
 * Reloads the portal into the existing WebView when the page is visible and the URL or auth
 * session differs from what was last loaded. It records the new URL and session, sets Loading and
 * bumps the revision, resets the action bridge, and starts the load.
 */
package com.bravador.ai.home.webbrowser

import android.webkit.WebView
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.bravador.ai.webview.AndroidBravadorWebViewSession

internal suspend fun reloadPortal(
    accessToken: String,
    userId: String,
    isVisible: Boolean,
    portalUrl: String,
    portalWebView: MutableState<WebView?>,
    hasStartedInitialLoad: MutableState<Boolean>,
    loadedPortalUrl: MutableState<String?>,
    loadedAuthSession: MutableState<Pair<String, String>?>,
    presentation: MutableState<HomePortalPresentation>,
    revision: MutableIntState,
    portalActionBridge: MutableState<BravadorActionBridge?>
) {
    val webView = portalWebView.value ?: return@reloadPortal
    val auth = accessToken to userId
    // This skips the reload when hidden or when nothing has changed; for example, the same URL
    // with a new token still reloads, because the token and user pair differs.
    if (

        !isVisible ||
        (
            hasStartedInitialLoad.value &&
                loadedPortalUrl.value == portalUrl &&
                loadedAuthSession.value == auth
            )
    ) {
        return@reloadPortal
    }
    // The cookies are set before the state changes and before loadUrl, so the new page requests
    // carry the new session.
    AndroidBravadorWebViewSession.setSessionCookiesSuspend(accessToken, userId)
    hasStartedInitialLoad.value = true
    loadedPortalUrl.value = portalUrl
    loadedAuthSession.value = auth
    presentation.value = HomePortalPresentation.Loading
    revision.intValue++
    portalActionBridge.value?.apply {
        documentToken = null
        pendingRequests.clear()
        sequence = 0L
    }
    webView.stopLoading()
    webView.loadUrl(portalUrl)
}
