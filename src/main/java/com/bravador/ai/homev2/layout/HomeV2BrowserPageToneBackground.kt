/*
 * Draws a black or white backdrop behind the browser page that matches the page's dark-background
 * flag, and sets the status bar appearance to match. The tone starts from view.pageDarkBackground
 * and follows updates through a listener installed on the view. In browser mode, callback is
 * invoked whenever the view, mode, accept or isInfiniteFeedPage changes. The status bar effect
 * reruns when the tone, mode, window or UI mode changes, and its disposable receives the previous
 * appearance and the controller.
 */
package com.bravador.ai.homev2.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import com.bravador.ai.chat.findActivity

@Composable
internal fun HomeV2BrowserPageToneBackground(
    view: HomeV2BrowserWebView?,
    isBrowserMode: Boolean,
    callback: () -> Unit,
    accept: Int,
    isInfiniteFeedPage: Int,
    modifier: Modifier
) {

    // Using rememberUpdatedState lets the launched effect call the latest callback without
    // restarting when only the callback changes.
    val currentOnPageToneChange = rememberUpdatedState(callback)
    LaunchedEffect(view, isBrowserMode, accept, isInfiniteFeedPage) {
        if (isBrowserMode && view != null) {
            currentOnPageToneChange.value.invoke()
        }
    }
    // Keyed by view, so a new view reseeds the tone from that view's current flag.
    val toneState = remember(view) {
        mutableStateOf(view?.pageDarkBackground)
    }
    DisposableEffect(view) {
        val listener: (Boolean?) -> Unit = { darkBackground ->
            toneState.value = darkBackground
        }
        // Replaces any listener already set on the view. PageDarkBackgroundDisposable receives the
        // same view and listener.
        view?.onPageDarkBackgroundChanged = listener
        PageDarkBackgroundDisposable(view, listener)
    }
    val localView = LocalView.current
    val window = localView.context.findActivity()?.window
    val uiMode = LocalConfiguration.current.uiMode
    DisposableEffect(window, localView, isBrowserMode, toneState.value, uiMode) {
        val controller = window?.let { WindowCompat.getInsetsController(it, localView) }
        val previousLightStatusBars = controller?.isAppearanceLightStatusBars
        val darkBg = toneState.value
        // In browser mode the status bar icons follow the page tone.
        val requested = if (controller != null && isBrowserMode && darkBg != null) !darkBg else null
        if (controller != null && requested != null) {
            controller.isAppearanceLightStatusBars = requested
        }
        AppearanceRestoreDisposable(requested, previousLightStatusBars, controller)
    }
    // The backdrop is drawn only in browser mode once the tone is known. Otherwise nothing is
    // composed here.
    if (isBrowserMode) {
        val darkBg = toneState.value
        if (darkBg != null) {
            Box(
                modifier = modifier
                    .background(if (darkBg) Color.Black else Color.White)
            )
        }
    }
}
