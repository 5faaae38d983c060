/*
 * Renders a WebView's share page into one tall bitmap by scrolling it one viewport at a time and
 * stitching the pieces together. capture first fixes the view's size and lifts the page's height
 * limits. Then, for each step, it scrolls, waits for a visual state callback, checks the real
 * scroll position, draws a chunk, rejects blank chunks through hasContent and copies the chunk
 * into its slot in the output.
 */
package com.bravador.ai.chat.share

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine

internal object ChatShareSnapshot {
    /**
     * Suspends until the WebView hands back the script's result string; the capture loop parses
     * this for window.scrollY.
     */
    suspend fun evaluateJavascriptSuspend(view: WebView, script: String): String {
        return suspendCancellableCoroutine { continuation ->
            view.evaluateJavascript(script) { value ->
                continuation.resume(value)
            }
        }
    }

    /** Samples an 8x8 grid and reports whether any pixel is not fully transparent. */
    fun hasContent(bitmap: Bitmap): Boolean {
        for (sampleY in 0..7) {
            // Integer math spreads the 8 samples from row 0 through the last row inclusive; for
            // height 1601, sampleY 7 gives 1600.
            val y = (bitmap.height - 1) * sampleY / 7
            for (sampleX in 0..7) {
                val x = (bitmap.width - 1) * sampleX / 7
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) return true
            }
        }
        return false
    }

    @Suppress("DEPRECATION")
    suspend fun capture(
        view: WebView,
        totalHeight: Int,
        scale: Float,
        prepare: () -> Unit
    ): Bitmap {
        // Only heights 1 through 16200 pass; anything else is rejected with a user-facing message.
        if (totalHeight !in 1..<16_201) {
            throw IllegalArgumentException("所选内容过长，请减少轮次后重试")
        }

        // Output is drawn at up to 2x, but scaled down so its height stays within 16200 pixels: a
        // height of 2000 gives 2.0 (1440x4000), and 10000 gives 1.62 (about 1166x16200).
        val bitmapScale = minOf(2.0, 16_200.0 / totalHeight).toFloat()
        val logicalWidth = 720
        val viewportHeight = minOf(800, totalHeight)
        val captureWidth = (logicalWidth * scale).toInt()
        val captureHeight = (viewportHeight * scale).toInt()
        // Layout params, measure and layout all use the same exact size, so the viewport is
        // captureWidth by captureHeight before any scrolling.
        view.layoutParams = FrameLayout.LayoutParams(captureWidth, captureHeight)
        view.measure(
            View.MeasureSpec.makeMeasureSpec(captureWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(captureHeight, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, captureWidth, captureHeight)

        // Sets height to auto and overflow to visible on each ancestor of share-content and on
        // html and body, so the whole window scrolls and window.scrollTo moves the content.
        evaluateJavascriptSuspend(
            view,
            """
            (() => {
                const root = document.getElementById('share-content');
                for (let node = root?.parentElement; node; node = node.parentElement) {
                    node.style.setProperty('height', 'auto', 'important');
                    node.style.setProperty('max-height', 'none', 'important');
                    node.style.setProperty('min-height', '0', 'important');
                    node.style.setProperty('scroll-behavior', 'auto', 'important');
                    node.style.setProperty('overflow', 'visible', 'important');
                }
                document.documentElement.style.setProperty('height', 'auto', 'important');
                document.documentElement.style.setProperty('overflow', 'visible', 'important');
                document.body.style.setProperty('height', 'auto', 'important');
                document.body.style.setProperty('overflow', 'visible', 'important');
            })()
            """.trimIndent()
        )
        // prepare is a caller hook, run once after the style change and again before every chunk.
        prepare()

        val output = Bitmap.createBitmap(
            (logicalWidth * bitmapScale).toInt(),
            (totalHeight * bitmapScale).toInt(),
            Bitmap.Config.ARGB_8888
        )
        try {
            val canvas = Canvas(output)
            var sourceY = 0
            // For 2000 units with an 800-unit viewport, the chunks start at 0, 800 and 1600.
            while (sourceY < totalHeight) {
                currentCoroutineContext().ensureActive()
                prepare()
                val chunkHeight = minOf(viewportHeight, totalHeight - sourceY)
                val maxScrollY = maxOf(0, totalHeight - viewportHeight)
                // Scrolling is clamped to the last full viewport: at sourceY 1600 of 2000 the
                // target is 1200, so the final 400-unit chunk sits 400 units down inside the
                // viewport.
                val scrollTarget = minOf(sourceY, maxScrollY)
                evaluateJavascriptSuspend(view, "window.scrollTo(0, $scrollTarget)")
                // Waits until the WebView reports a visual state that includes the new scroll, so
                // the draw does not catch the old position.
                suspendCancellableCoroutine<Unit> { continuation ->
                    view.postVisualStateCallback(System.nanoTime(), object : WebView.VisualStateCallback() {
                        override fun onComplete(requestId: Long) {
                            continuation.resume(Unit)
                        }
                    })
                }
                val actualScrollY = evaluateJavascriptSuspend(view, "window.scrollY")
                    .toFloatOrNull()
                    ?: throw IllegalStateException("图片生成失败，请重试")
                // The negated comparison also fails on a NaN reading; a drift of 2 units or more
                // aborts instead of stitching a misplaced chunk.
                if (!(abs(actualScrollY - scrollTarget) < 2f)) {
                    throw IllegalStateException(
                        "Share capture scroll mismatch: expected=$scrollTarget " +
                            "actual=$actualScrollY viewport=${view.width}x${view.height}"
                    )
                }
                val chunkBitmap = Bitmap.createBitmap(
                    captureWidth,
                    captureHeight,
                    Bitmap.Config.ARGB_8888
                )
                try {
                    val chunkCanvas = Canvas(chunkBitmap)
                    // Offsets by the view's own scroll so the visible viewport lands at the chunk
                    // bitmap's origin.
                    chunkCanvas.translate(-view.scrollX.toFloat(), -view.scrollY.toFloat())
                    view.draw(chunkCanvas)
                    // A chunk whose 64 samples are all transparent is treated as a failed render.
                    if (!hasContent(chunkBitmap)) {
                        throw IllegalStateException("图片生成失败，请重试")
                    }
                    val chunkSourceY = sourceY - scrollTarget
                    // Source rows are in view pixels (scale) and destination rows in output pixels
                    // (bitmapScale), so each chunk is resampled with filtering into its slot.
                    canvas.drawBitmap(
                        chunkBitmap,
                        Rect(
                            0,
                            (chunkSourceY * scale).toInt(),
                            captureWidth,
                            ((chunkSourceY + chunkHeight) * scale).toInt()
                        ),
                        RectF(
                            0f,
                            sourceY * bitmapScale,
                            logicalWidth * bitmapScale,
                            (sourceY + chunkHeight) * bitmapScale
                        ),
                        Paint(Paint.FILTER_BITMAP_FLAG)
                    )
                } finally {
                    chunkBitmap.recycle()
                }
                sourceY += chunkHeight
            }
            return output
        } catch (throwable: Throwable) {
            // On any failure, including cancellation from ensureActive, the partly filled output
            // is freed before rethrowing.
            output.recycle()
            throw throwable
        }
    }

}
