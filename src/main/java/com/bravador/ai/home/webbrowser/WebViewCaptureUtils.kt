/*
 * Screenshots the visible part of a WebView through PixelCopy, reporting the outcome from a
 * suspend call as a WebViewCaptureResult. Also checks whether the system asks for reduced motion.
 * captureBitmap checks, in order, the platform and attachment, the window bounds, the scaled size
 * and bitmap allocation. It resumes with a matching result at the first failure. Otherwise it
 * hands the bitmap to BitmapPixelCopyCallback, which is given the continuation.
 */
package com.bravador.ai.home.webbrowser

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.PixelCopy
import android.view.Window
import android.view.accessibility.AccessibilityManager
import android.webkit.WebView
import android.animation.ValueAnimator
import kotlin.coroutines.resume
import kotlin.math.roundToInt
import kotlinx.coroutines.suspendCancellableCoroutine

object WebViewDisplayUtils {

    /**
     * @param requestedHeight 需要截取的高度，超过 WebView 当前高度时截断。
     * @param requestedWidth 输出位图的宽度，不超过 WebView 宽度。
     * @param topViewportInsetPx 源矩形顶部跳过的像素。
     */
    suspend fun captureBitmap(
        window: Window,
        view: WebView,
        requestedHeight: Int,
        requestedWidth: Int,
        fallbackBackgroundColor: Int,
        topViewportInsetPx: Int
    ): WebViewCaptureResult = suspendCancellableCoroutine { continuation ->
        // PixelCopy 需要 API 26，且 WebView 必须已附加到窗口并有尺寸。
        if (
            Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
            !view.isAttachedToWindow ||
            view.width <= 0 ||
            requestedHeight <= 0
        ) {
            continuation.resume(WebViewCaptureResult.Unavailable)
            return@suspendCancellableCoroutine
        }

        // Window-relative coordinates match the space PixelCopy.request(Window, Rect, ...) uses
        // for its source rectangle.
        val sourceLocation = IntArray(2)
        view.getLocationInWindow(sourceLocation)
        // 截图高度不能大于 WebView 当前高度。
        val captureHeight = requestedHeight.coerceAtMost(view.height)
        val source = Rect(
            sourceLocation[0],
            sourceLocation[1],
            sourceLocation[0] + view.width,
            sourceLocation[1] + captureHeight
        )
        if (
            source.left < 0 ||
            source.top < 0 ||
            source.right > window.decorView.width ||
            source.bottom > window.decorView.height
        ) {
            // 源矩形必须完全落在 DecorView 之内。
            continuation.resume(WebViewCaptureResult.OutOfWindowBounds)
            return@suspendCancellableCoroutine
        }

        // 按请求宽度等比缩放，并把顶部 inset 换算到缩放后的坐标。
        val viewWidth = view.width
        val viewHeight = view.height
        // Example: view 1080x2000, requestedHeight 2400, requestedWidth 540 and inset 100 give
        // captureHeight 2000, scale 0.5, scaledHeight 1000, sourceTop 100 and maskedTop 50. A zero
        // view height or a non-positive requestedWidth yields InvalidSize.
        val snapshotSize = if (
            viewWidth > 0 && viewHeight > 0 && captureHeight > 0 && requestedWidth > 0
        ) {
            val scaledWidth = requestedWidth.coerceAtMost(viewWidth)
            val scale = scaledWidth.toFloat() / viewWidth
            val sourceHeight = captureHeight.coerceAtMost(viewHeight)
            val scaledHeight = (sourceHeight * scale).roundToInt().coerceAtLeast(1)
            // Clamping sourceTop to sourceHeight - 1 and maskedTop to scaledHeight - 1 keeps at
            // least one row, so the bitmap height is at least 1.
            val sourceTop = topViewportInsetPx.coerceIn(0, sourceHeight - 1)
            val maskedTop = (sourceTop * scale).roundToInt().coerceAtMost(scaledHeight - 1)
            HomeBrowserWindowSnapshotSize(scaledWidth, scaledHeight, scaledHeight, sourceTop, maskedTop)
        } else {
            null
        }
        if (snapshotSize == null) {
            continuation.resume(WebViewCaptureResult.InvalidSize)
            return@suspendCancellableCoroutine
        }
        val width = snapshotSize.width
        val height = snapshotSize.copiedHeight
        // Moving only the top edge drops the inset rows. The rectangle already passed the bounds
        // check, so it stays inside the window. In the example, a 1900-row source is copied into a
        // 540x950 bitmap.
        source.top += snapshotSize.sourceTop
        // runCatching turns any allocation error into BitmapAllocationFailed instead of letting it
        // propagate.
        val bitmap = runCatching {
            Bitmap.createBitmap(
                width,
                height - snapshotSize.maskedTop,
                Bitmap.Config.ARGB_8888
            )
        }.getOrNull()
        if (bitmap == null) {
            continuation.resume(WebViewCaptureResult.BitmapAllocationFailed)
            return@suspendCancellableCoroutine
        }

        try {
            // 回调在主线程执行。
            PixelCopy.request(
                window,
                source,
                bitmap,
                // continuation, bitmap, snapshot size, copied height, width, fallback background colour
                BitmapPixelCopyCallback(continuation, bitmap, snapshotSize, height, width, fallbackBackgroundColor),
                Handler(Looper.getMainLooper())
            )
        } catch (throwable: IllegalArgumentException) {
            // The request did not start, so the bitmap is recycled here. isActive keeps a
            // cancelled continuation from being resumed.
            bitmap.recycle()
            if (continuation.isActive) continuation.resume(WebViewCaptureResult.PixelCopyRejected)
        }
    }

    // 系统关闭了动画，或启用了触摸浏览时，视为需要减少动效。
    fun isReducedMotionEnabled(context: Context): Boolean {
        // Below API 26 the animator duration scale setting is read, and a missing setting counts
        // as 1, meaning animations are on.
        val animationsEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ValueAnimator.areAnimatorsEnabled()
        } else {
            Settings.Global.getFloat(
                context.contentResolver,
                Settings.Global.ANIMATOR_DURATION_SCALE,
                1f
            ) != 0f
        }
        val accessibilityManager =
            context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
        return !animationsEnabled ||
            accessibilityManager?.isTouchExplorationEnabled == true
    }
}
