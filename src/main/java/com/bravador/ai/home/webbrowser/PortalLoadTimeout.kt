/*
 * Reports a load as failed if the portal is still loading five seconds after a visible load began.
 */
package com.bravador.ai.home.webbrowser

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

internal suspend fun watchPortalLoadTimeout(
    isVisible: Boolean,
    presentation: MutableState<HomePortalPresentation>,
    webViewHolder: MutableState<WebView?>,
    loadErrorState: State<(String) -> Unit>
) {
    if (!isVisible || presentation.value != HomePortalPresentation.Loading) {
        return
    }
    // The presentation is read again after the wait, because the page may have finished loading
    // meanwhile.
    delay(5000L)
    // Still loading after the wait: treat it as a failed load
    if (isVisible && presentation.value == HomePortalPresentation.Loading) {
        showError(loadErrorState, presentation, webViewHolder, "timeout")
    }
}
