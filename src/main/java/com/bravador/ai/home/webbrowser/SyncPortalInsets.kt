/*
 * Re-injects the top and bottom spacers into the page, but only while the portal is showing
 * content.
 */
package com.bravador.ai.home.webbrowser

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal suspend fun syncPortalInsets(
    presentation: MutableState<HomePortalPresentation>,
    portalWebView: MutableState<WebView?>,
    currentTopContentInsetPx: State<Int?>,
    currentBottomContentInsetPx: State<Int>
) {
    // In Loading or other states the insets are not sent; a null top inset is passed through
    // unchanged.
    if (presentation.value == HomePortalPresentation.Content) {
        portalWebView.value?.let {
            injectSpacers(it, currentTopContentInsetPx.value, currentBottomContentInsetPx.value)
        }
    }
}
