package com.bravador.ai.home.webbrowser

import android.graphics.Bitmap
import android.view.Window
import android.webkit.WebView

/**
 * What [WebViewDisplayUtils.captureBitmap] answers: the captured bitmap, or why there is none (written from its
 * returns and from [BitmapPixelCopyCallback], which delivers the copy).
 */
sealed class WebViewCaptureResult {
    data class Captured(val bitmap: Bitmap) : WebViewCaptureResult()
    object Unavailable : WebViewCaptureResult()
    object OutOfWindowBounds : WebViewCaptureResult()
    object InvalidSize : WebViewCaptureResult()
    object BitmapAllocationFailed : WebViewCaptureResult()
    object PixelCopyRejected : WebViewCaptureResult()
    object PixelCopyFailed : WebViewCaptureResult()
}

/** The page preview's capture (`schedulePreviewCapture`): the bitmap, or null when there is none. */
internal suspend fun captureWebViewBitmap(
    window: Window,
    view: WebView,
    requestedHeight: Int,
    requestedWidth: Int,
    fallbackBackgroundColor: Int,
    topViewportInsetPx: Int,
): Bitmap? = (WebViewDisplayUtils.captureBitmap(
    window, view, requestedHeight, requestedWidth, fallbackBackgroundColor, topViewportInsetPx,
) as? WebViewCaptureResult.Captured)?.bitmap
