/*
 * Passes the portal WebView to the preview source callback only while content is shown, and
 * otherwise null.
 */
package com.bravador.ai.home.webbrowser

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal suspend fun updatePreviewSource(
    currentPreviewSource: State<(WebView?) -> Unit>,
    presentation: MutableState<HomePortalPresentation>,
    portalWebView: MutableState<WebView?>
) {
    // Null tells the consumer that there is no capturable page at the moment.
    currentPreviewSource.value.invoke(
        if (presentation.value == HomePortalPresentation.Content) portalWebView.value else null
    )
}
