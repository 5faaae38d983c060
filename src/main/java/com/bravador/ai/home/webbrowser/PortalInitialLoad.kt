/*
 * Starts loading the portal URL in the held WebView and resets the page-related state for a fresh
 * load. The portal switches to the loading state, and a content revision counter moves forward.
 */
package com.bravador.ai.home.webbrowser

import android.webkit.WebView
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal suspend fun loadInitialPortalUrl(
    isVisible: Boolean,
    portalUrl: String,
    webViewHolder: MutableState<WebView?>,
    hasStartedInitialLoad: MutableState<Boolean>,
    loadedPortalUrl: MutableState<String?>,
    presentation: MutableState<HomePortalPresentation>,
    contentRevision: MutableIntState,
    portalActionBridge: MutableState<PortalActionBridge?>
) {
    val webView = webViewHolder.value ?: return
    // Only (re)load when visible and the portal URL has not been loaded yet
    if (!isVisible || (hasStartedInitialLoad.value && loadedPortalUrl.value == portalUrl)) {
        return
    }
    // Recording the URL before loading makes later calls with the same URL return early, so
    // recomposition does not restart the page.
    hasStartedInitialLoad.value = true
    loadedPortalUrl.value = portalUrl
    presentation.value = HomePortalPresentation.Loading
    contentRevision.intValue += 1
    // Clearing the bridge drops actions queued for the previous page so they cannot run against
    // the new one.
    portalActionBridge.value?.let { bridge ->
        bridge.pendingAction = null
        bridge.actionQueue.clear()
        bridge.lastActionAt = 0L
    }
    webView.stopLoading()
    webView.loadUrl(portalUrl)
}
