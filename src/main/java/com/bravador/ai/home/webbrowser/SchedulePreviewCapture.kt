/*
 * Takes a bitmap preview of the WebView shortly after this is called, and hands it to the preview
 * callback only when the home screen is still visible. It skips the capture when the keyboard is
 * open or no Activity window can be found.
 */
package com.bravador.ai.home.webbrowser

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.webkit.WebView
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import kotlin.math.roundToInt
import kotlinx.coroutines.delay

internal suspend fun schedulePreviewCapture(
    view: WebView,
    ime: WindowInsets,
    density: Density,
    surfaceColor: Int,
    currentPreviewReady: State<(Bitmap) -> Unit>,
    currentTopContentInsetPx: State<Int?>,
    currentBottomContentInsetPx: State<Int>,
    currentIsVisible: State<Boolean>
) {
    // This waits 300 ms before capturing.
    delay(300)
    // Any bottom IME inset above zero means the keyboard is shown, so no capture is taken.
    if (ime.getBottom(density) > 0) return@schedulePreviewCapture
    var ctx: Context = view.context
    // This unwraps ContextWrappers until an Activity is reached, because the window is needed for
    // the capture.
    while (ctx is ContextWrapper && ctx !is Activity) {
        val nextCtx = ctx.baseContext
        // A wrapper whose base context is itself would loop forever, so the walk stops there.
        if (nextCtx == ctx) return@schedulePreviewCapture
        ctx = nextCtx
    }
    val activity = ctx as? Activity ?: return@schedulePreviewCapture
    val window = activity.window ?: return@schedulePreviewCapture
    // Exclude the bottom content inset from the captured height
    val captureH = (view.height - currentBottomContentInsetPx.value).coerceAtLeast(0)
    val previewHeightDp = 360
    // At a density of 3.0 the width is 360 × 3 = 1080 px.
    val captureWidth = (previewHeightDp * view.resources.displayMetrics.density).roundToInt()
    val topContentInsetPx = currentTopContentInsetPx.value ?: 0
    val bmp = captureWebViewBitmap(
        window,
        view,
        captureH,
        captureWidth,
        surfaceColor,
        topContentInsetPx
    )
    // A bitmap that is not handed on is recycled here, so its memory is freed.
    if (bmp != null && currentIsVisible.value) {
        currentPreviewReady.value.invoke(bmp)
    } else {
        bmp?.recycle()
    }
}
