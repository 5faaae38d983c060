/*
 * Shows an error if the portal is still loading five seconds after this runs, and returns at once
 * when it is hidden or not in the Loading state.
 */
package com.bravador.ai.home.webbrowser

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

internal suspend fun checkPortalLoadTimeout(
    isVisible: Boolean,
    presentation: MutableState<HomePortalPresentation>,
    portalWebView: MutableState<WebView?>,
    currentLoadError: State<(String) -> Unit>
) {
    if (!isVisible || presentation.value != HomePortalPresentation.Loading) return@checkPortalLoadTimeout
    delay(5_000L)
    // The state is checked again after the wait because the load may have moved to another state
    // in the meantime.
    if (isVisible && presentation.value == HomePortalPresentation.Loading) {
        showError(currentLoadError, presentation, portalWebView, "timeout")
    }
}
