/*
 * Pushes the current bottom content inset into the portal WebView, but only while the portal is
 * showing content and a WebView has been created; in any other state it does nothing.
 */
package com.bravador.ai.home.webbrowser

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal suspend fun applyPortalContentInset(
    presentation: MutableState<HomePortalPresentation>,
    webViewHolder: MutableState<WebView?>,
    bottomContentInsetPxState: State<Int>
) {
    if (presentation.value == HomePortalPresentation.Content) {
        webViewHolder.value?.let { webView ->
            HomePortalWebViewUpdater.applyBottomContentInset(webView, bottomContentInsetPxState.value)
        }
    }
}
