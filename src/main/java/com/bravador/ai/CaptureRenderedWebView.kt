/*
 * Captures the rendered WebView through captureWebViewBitmap, passing the activity window, the
 * view's current height, a density-scaled 360dp size and a color picked by theme.
 */
package com.bravador.ai

import android.app.Activity
import android.webkit.WebView
import androidx.compose.ui.graphics.toArgb
import com.bravador.ai.home.webbrowser.captureWebViewBitmap
import kotlin.math.roundToInt

private suspend fun captureRenderedWebView(
    activity: Activity,
    renderedWebView: WebView,
    densityValue: Float,
    isDarkTheme: Boolean,
) =
    captureWebViewBitmap(
        activity.window,
        renderedWebView,
        renderedWebView.height,
        // 360dp expressed in pixels
        (360 * densityValue).roundToInt(),
        ThemeColors.colorForMode(
            "#FFFFFF",
            "#010102",
            isDarkTheme,
        ).toArgb(),
        0,
    )
