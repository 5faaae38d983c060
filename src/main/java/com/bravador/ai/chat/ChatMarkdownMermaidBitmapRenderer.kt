/*
 * Renders a Mermaid diagram to an Android bitmap by loading generated HTML into a WebView, waiting
 * for the page to report its metrics through a JavaScript bridge, scaling the render root with CSS
 * and drawing the WebView into a Canvas. render runs one capture at a time under a shared mutex
 * and adds a deadline when no pooled renderer is given. capture runs the page-load, layout,
 * visual-state and raster stages in that order; a timeout at any stage returns null. When a tile
 * export is supplied and the page is wider than 4096 device pixels, the inline bitmap is handed to
 * the export and the diagram is rastered again as horizontal slices, with bitmaps recycled on each
 * path where ownership is not handed on.
 */
package com.bravador.ai.chat

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.os.Trace
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import com.bravador.ai.webview.isWebViewDestroyed
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.sqrt

internal object ChatMarkdownMermaidBitmapRenderer {
    /**
     * Caps either edge of any raster in device pixels; it is also the largest key width capture
     * accepts and the page width above which tiling starts.
     */
    private const val MAX_BITMAP_EDGE_PX = 4096

    /**
     * Held by render around each whole capture; capture and exportTiles do not lock it themselves.
     */
    val renderMutex = Mutex()
    /**
     * Shared counter for both bridge callback ids and visual-state request ids, so a tile request
     * id can never equal the capture's id.
     */
    val nextCallbackId = AtomicLong(0L)

    var webViewFactory: MermaidRenderer? = null

    /**
     * Returns the bitmap only when capture finished normally and, for a private WebView, before
     * the deadline; otherwise it recycles whatever was produced and returns null. Exceptions,
     * including cancellation, also recycle before being rethrown.
     */
    suspend fun render(
        messageView: FrameLayout,
        key: ChatMarkdownMermaidRenderKey,
        maxEdgePx: Int,
        timeoutMs: Long,
        rendererFactory: MermaidRenderer?,
        recordStage: suspend (String) -> Unit,
        diagnostics: () -> String,
        tileExport: TileExport?,
        beforeRaster: suspend () -> Unit,
    ): CachedBitmap? =
        renderMutex.withLock {
            // Checked again after capture returns, so a private-WebView capture that completes at
            // or past the deadline is still treated as timed out.
            val deadline = SystemClock.uptimeMillis() + timeoutMs
            var produced: CachedBitmap? = null
            try {
                val generate: suspend () -> Boolean = {
                    produced =
                        capture(
                            messageView,
                            key,
                            maxEdgePx,
                            timeoutMs,
                            rendererFactory,
                            recordStage,
                            diagnostics,
                            beforeRaster,
                            tileExport,
                        )
                    true
                }
                // Pooled renderers manage their own timeouts; a private WebView is bounded here.
                val completed =
                    if (rendererFactory == null) {
                        // generate always returns true, so a null here means only that
                        // withTimeoutOrNull hit the timeout.
                        withTimeoutOrNull(timeoutMs) { generate() }
                    } else {
                        generate()
                    }
                if (completed == true && (rendererFactory != null || SystemClock.uptimeMillis() < deadline)) {
                    // Hands the bitmap to the caller and clears the local so this block no longer
                    // holds it.
                    produced.also { produced = null }
                } else {
                    // Timeouts are recorded only for plain renders, not tile exports.
                    if (tileExport == null) {
                        registerMermaidRender(key, "bitmap_timeout") { "timeoutMs=$timeoutMs" }
                    }
                    // capture may have set produced before the deadline check failed, so it is
                    // recycled here.
                    produced?.bitmap?.recycle()
                    null
                }
            } catch (error: Throwable) {
                produced?.bitmap?.recycle()
                throw error
            }
        }

    /**
     * Returns null on any stage timeout, in tiles-only mode, and when the inline bitmap is passed
     * to the tile export; throws on bad geometry or when the view detaches or the WebView is
     * destroyed between stages.
     */
    suspend fun capture(
        messageView: FrameLayout,
        key: ChatMarkdownMermaidRenderKey,
        maxEdgePx: Int,
        timeoutMs: Long,
        rendererFactory: MermaidRenderer?,
        recordStage: suspend (String) -> Unit,
        diagnostics: () -> String,
        beforeRaster: suspend () -> Unit,
        tileExport: TileExport?,
    ): CachedBitmap? {
        // Fails with IllegalArgumentException unless the view is attached, the key width is 1 to
        // 4096, density is finite and positive, and maxEdgePx is 1 to 400.
        require(
            messageView.isAttachedToWindow &&
                key.widthPx in 1..MAX_BITMAP_EDGE_PX &&
                key.density.isFinite() &&
                key.density > 0f &&
                maxEdgePx in 1..400,
        )

        // Stage names are recorded only for pooled renderers; the private-WebView path calls
        // beforeRaster instead.
        if (rendererFactory != null) {
            recordStage("start")
        }
        check(messageView.isAttachedToWindow)
        val callbackStartedAtMs = SystemClock.uptimeMillis()
        val callbackId = nextCallbackId.incrementAndGet()
        val callback = MermaidRenderCallback(callbackId)
        val layoutApplied = CompletableDeferred<Unit>()
        val visualStateReady = CompletableDeferred<Unit>()

        val hostFactory = { MermaidWebViewHost(key, messageView, callbackId, diagnostics) }
        // A pooled renderer receives the factory and supplies the host; otherwise a fresh host is
        // built here and released in finally.
        val host = if (rendererFactory != null) rendererFactory.create(hostFactory) else hostFactory()
        val webView = host.webView
        val webViewId = System.identityHashCode(webView)
        // Cancelling the three deferreds makes any pending await throw at once instead of waiting
        // out its timeout.
        host.setTerminationListener {
            callback.pageMetrics.cancel()
            layoutApplied.cancel()
            visualStateReady.cancel()
        }

        try {
            // The page script reports through this name, so it must match the generated HTML; it
            // is removed again in finally.
            webView.addJavascriptInterface(callback, "BravadorMarkdownAndroid")
            // Starts with a square widthPx by widthPx viewport so the page lays out at the key
            // width before it is measured.
            sizeWebView(webView, key.widthPx, key.widthPx)
            val html = buildHtmlForGeneration(key, callbackId)
            // Relative asset references in the generated HTML resolve under the bundled
            // markdown_vendor asset folder.
            webView.loadDataWithBaseURL(
                "file:///android_asset/markdown_vendor/",
                html,
                "text/html",
                "UTF-8",
                null,
            )
            val metrics = withTimeoutOrNull(timeoutMs) { callback.pageMetrics.await() } ?: return null
            val layoutWidth = metrics.layoutWidth
            val pageReadyAtMs = SystemClock.uptimeMillis()
            // Rejects a layout width the key does not accept, content narrower than its layout
            // width, or an empty height.
            if (!key.acceptsLayoutWidth(layoutWidth, key.widthPx) || metrics.width < layoutWidth || metrics.height <= 0) {
                throw IllegalStateException("Invalid Mermaid snapshot geometry")
            }

            if (tileExport != null && tileExport.tilesOnly) {
                exportTiles(webView, messageView, key, metrics, maxEdgePx, callbackId, tileExport, timeoutMs, recordStage)
                return null
            }

            // Example: density 2.5 gives maxScale 1638.4; a 800x400 page with maxEdgePx 200 gives
            // min(0.5, 4.096, 2.048) = 0.5, so scaled 400x200 and pixels 1000x500.
            val maxScale = MAX_BITMAP_EDGE_PX.toDouble() / key.density
            val scale =
                doubleArrayOf(
                    maxEdgePx.toDouble() / metrics.height,
                    maxScale / metrics.height,
                    maxScale / metrics.width,
                ).min()
            val scaledWidth = metrics.width * scale
            val scaledHeight = metrics.height * scale
            val pixelWidth = ceil(key.density * scaledWidth).toInt().coerceIn(1, MAX_BITMAP_EDGE_PX)
            val pixelHeight = ceil(scaledHeight * key.density).toInt().coerceIn(1, MAX_BITMAP_EDGE_PX)
            // Keeps the snapshot within a budget of 2097152 pixels.
            val downscale = min(1.0, sqrt(2.097152E06 / (pixelHeight.toLong() * pixelWidth)))
            val bitmapWidth = floor(pixelWidth * downscale).toInt().coerceAtLeast(1)
            val bitmapHeight = floor(pixelHeight * downscale).toInt().coerceAtLeast(1)

            // Widens the scroll root to the layout width, removes clipping and scales the render
            // root from its top-left corner, so the whole diagram fits at the origin.
            webView.evaluateJavascript(
                """
                (() => {
                    const scroll = document.getElementById('scroll-root');
                    scroll.style.width = '${layoutWidth}px';
                    scroll.style.maxWidth = 'none';
                    scroll.style.overflow = 'visible';
                    const root = document.getElementById('render-root');
                    root.style.transformOrigin = 'top left';
                    root.style.transform = 'scale($scale)';
                    document.documentElement.style.overflow = 'visible';
                    document.body.style.overflow = 'visible';
                    scroll.scrollTo(0, 0);
                })()
                """.trimIndent(),
            ) { layoutApplied.complete(Unit) }
            withTimeoutOrNull(timeoutMs) { layoutApplied.await() } ?: return null

            if (rendererFactory != null) {
                recordStage("layout")
            }
            check(messageView.isAttachedToWindow && !isWebViewDestroyed(webView))
            // The view now matches the scaled diagram at device density, pixelWidth by
            // pixelHeight.
            sizeWebView(webView, pixelWidth, pixelHeight)
            // Waits until the DOM state after the new layout has been drawn, so the raster shows
            // the scaled page; other request ids are ignored.
            webView.postVisualStateCallback(
                callbackId,
                object : WebView.VisualStateCallback() {
                    override fun onComplete(requestId: Long) {
                        if (requestId == callbackId) {
                            visualStateReady.complete(Unit)
                        }
                    }
                },
            )
            withTimeoutOrNull(timeoutMs) { visualStateReady.await() } ?: return null

            if (rendererFactory != null) {
                recordStage("raster")
            } else {
                beforeRaster()
            }
            if (!messageView.isAttachedToWindow || isWebViewDestroyed(webView)) {
                throw IllegalStateException("Mermaid snapshot renderer terminated")
            }
            registerMermaidRender(key, "bitmap_raster_begin") {
                "callbackId=$callbackId webViewId=$webViewId ${diagnostics()}"
            }
            val rasterStartedAtMs = SystemClock.uptimeMillis()
            Trace.beginSection("Mermaid.bitmapRaster")
            var bitmap: Bitmap? = null
            val cached =
                try {
                    val snapshot = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
                    bitmap = snapshot
                    val canvas = Canvas(snapshot)
                    // Maps the pixelWidth by pixelHeight view onto the possibly smaller bitmap;
                    // with downscale 1 this is an identity scale.
                    canvas.scale(bitmapWidth.toFloat() / pixelWidth, bitmapHeight.toFloat() / pixelHeight)
                    // Cancels any scroll offset so the diagram's top-left lands at the bitmap
                    // origin.
                    canvas.translate(-webView.scrollX.toFloat(), -webView.scrollY.toFloat())
                    webView.draw(canvas)
                    registerMermaidRender(key, "bitmap_ready") {
                        "callbackId=$callbackId pageMs=${pageReadyAtMs - callbackStartedAtMs} " +
                            "rasterMs=${SystemClock.uptimeMillis() - rasterStartedAtMs} " +
                            "page=${metrics.width}x${metrics.height} bitmap=${snapshot.width}x${snapshot.height}"
                    }
                    // widthDp and heightDp are the scaled CSS size, while pixelWidth and
                    // pixelHeight carry the unscaled page metrics rather than the bitmap size.
                    CachedBitmap(
                        bitmap = snapshot,
                        widthDp = scaledWidth.toFloat(),
                        heightDp = scaledHeight.toFloat(),
                        pixelWidth = metrics.width,
                        pixelHeight = metrics.height,
                    )
                } catch (error: Throwable) {
                    // Only a bitmap that never reached CachedBitmap is recycled here.
                    bitmap?.recycle()
                    throw error
                } finally {
                    Trace.endSection()
                }

            // Tiling is needed only when the unscaled page at device density is wider than the
            // edge cap.
            if (tileExport == null || metrics.width * key.density <= MAX_BITMAP_EDGE_PX) {
                return cached
            }

            return continueWithTiles(
                cached = cached,
                view = webView,
                layout = messageView,
                key = key,
                metrics = metrics,
                maxEdgePx = maxEdgePx,
                callbackId = callbackId,
                tiles = tileExport,
                timeoutMs = timeoutMs,
                recordStage = recordStage,
                diagnostics = diagnostics,
            )
        } finally {
            // Cancelling is harmless for deferreds that already completed; clearing the listener
            // stops a later termination from reaching this capture.
            callback.pageMetrics.cancel()
            layoutApplied.cancel()
            visualStateReady.cancel()
            host.setTerminationListener(null)
            if (!isWebViewDestroyed(webView)) {
                // A pooled WebView is stopped and loses the bridge so it can be reused; a private
                // host is released instead.
                if (rendererFactory != null) {
                    webView.stopLoading()
                }
                webView.removeJavascriptInterface("BravadorMarkdownAndroid")
            }
            if (rendererFactory == null) {
                host.release()
            }
        }
    }

    /**
     * Measures the inline bitmap on the Default dispatcher and offers it to the export; tiles are
     * rastered only when it is accepted, and the result is always null.
     */
    suspend fun continueWithTiles(
        cached: CachedBitmap,
        view: WebView,
        layout: FrameLayout,
        key: ChatMarkdownMermaidRenderKey,
        metrics: PageMetrics,
        maxEdgePx: Int,
        callbackId: Long,
        tiles: TileExport,
        timeoutMs: Long,
        recordStage: suspend (String) -> Unit,
        @Suppress("UNUSED_PARAMETER") diagnostics: () -> String,
    ): CachedBitmap? {
        // Once the tile export accepts the inline bitmap, it owns it.
        var accepted = false
        try {
            val measured = withContext(Dispatchers.Default) { measureInk(cached, key) }
            accepted = tiles.publishInline(measured)
            if (accepted) {
                exportTiles(view, layout, key, metrics, maxEdgePx, callbackId, tiles, timeoutMs, recordStage)
            }
            return null
        } finally {
            // Covers rejection and any exception from measuring, publishing or tiling before
            // acceptance.
            if (!accepted) {
                cached.bitmap.recycle()
            }
        }
    }

    /**
     * Re-rasters a wide diagram as horizontal slices and publishes them; every failed check,
     * timeout or inactive export ends it quietly with the tiles recycled.
     */
    suspend fun exportTiles(
        webView: WebView,
        messageView: FrameLayout,
        key: ChatMarkdownMermaidRenderKey,
        metrics: PageMetrics,
        maxEdgePx: Int,
        @Suppress("UNUSED_PARAMETER") callbackId: Long,
        tileExport: TileExport,
        timeoutMs: Long,
        recordStage: suspend (String) -> Unit,
    ) {
        // Uses the same width threshold as capture, so narrow pages never tile.
        if (key.density * metrics.width <= MAX_BITMAP_EDGE_PX || !tileExport.isActive()) return

        recordStage("tile-measure")
        if (!tileExport.isActive() || isWebViewDestroyed(webView)) return
        // Removes the scale, then finds the smallest label font size times the vertical scale of
        // its screen matrix, hypot(c, d); 0 comes back when no visible label exists, and a missing
        // or non-numeric result stops the export.
        val fontScaleMin =
            evaluate(
                webView,
                """
            (() => {
                const scroll = document.getElementById('scroll-root');
                scroll.style.width = '${metrics.layoutWidth}px';
                scroll.style.maxWidth = 'none';
                scroll.style.overflow = 'visible';
                document.documentElement.style.overflow = 'hidden';
                document.body.style.overflow = 'hidden';
                const root = document.getElementById('render-root');
                root.style.transformOrigin = 'top left';
                root.style.transform = 'none';
                let min = Infinity;
                for (const label of root.querySelectorAll('.node .nodeLabel, .node text')) {
                    if (!label.textContent.trim() || !label.getClientRects().length) continue;
                    const svg = label.closest('foreignObject') || label;
                    const matrix = svg.getScreenCTM?.();
                    const size = parseFloat(getComputedStyle(label).fontSize);
                    if (matrix && size > 0) min = Math.min(min, size * Math.hypot(matrix.c, matrix.d));
                }
                return Number.isFinite(min) ? min : 0;
            })()
        """.trimIndent(),
                timeoutMs,
            )?.toDoubleOrNull() ?: return
        val plan =
            ChatMermaidTileGrid.computeTileGrid(
                metrics.width,
                metrics.height,
                fontScaleMin,
                key.density,
                key.fontScale,
                maxEdgePx,
            ) ?: return
        // The export may refuse the plan, for example after losing interest.
        if (!tileExport.acceptPlan(plan)) return

        val tiles = ArrayList<Bitmap>()
        var published = false
        try {
            for (slice in plan.slices) {
                recordStage("tile-layout")
                if (!tileExport.isActive() || !messageView.isAttachedToWindow || isWebViewDestroyed(webView)) return
                // Slice offsets are device pixels; dividing by density gives CSS pixels, so
                // slice.left 4096 at density 2 shifts the root by -2048px.
                val offsetX = slice.left.toDouble() / key.density
                val moved =
                    evaluate(
                        webView,
                        """
                    (() => {
                        document.getElementById('render-root').style.transform =
                            'translateX(${-offsetX}px) scale(${plan.scale})';
                        window.scrollTo(0, 0);
                        return true;
                    })()
                """.trimIndent(),
                        timeoutMs,
                    )
                // evaluateJavascript returns the JSON text of the value, so success is the string
                // true.
                if (moved != "true") return

                recordStage("tile-layout")
                if (!tileExport.isActive() || !messageView.isAttachedToWindow || isWebViewDestroyed(webView)) return
                // Each slice renders at its own width and the plan's shared height.
                sizeWebView(webView, slice.right - slice.left, plan.heightPx)
                val tileVisualStateReady = CompletableDeferred<Unit>()
                val requestId = nextCallbackId.incrementAndGet()
                webView.postVisualStateCallback(
                    requestId,
                    object : WebView.VisualStateCallback() {
                        override fun onComplete(completedRequestId: Long) {
                            if (completedRequestId == requestId) {
                                tileVisualStateReady.complete(Unit)
                            }
                        }
                    },
                )
                withTimeoutOrNull(timeoutMs) { tileVisualStateReady.await() } ?: return

                recordStage("tile-raster")
                if (!tileExport.isActive() || !messageView.isAttachedToWindow || isWebViewDestroyed(webView)) return
                Trace.beginSection("Mermaid.bitmapTileRaster")
                try {
                    val tile = Bitmap.createBitmap(slice.right - slice.left, plan.heightPx, Bitmap.Config.ARGB_8888)
                    // Added before the budget check so the finally block recycles it even when the
                    // budget is exceeded.
                    tiles.add(tile)
                    // Give up once the tiles exceed the plan's memory budget.
                    if (tiles.sumOf { it.allocationByteCount.toLong() } > plan.maxBytes) return
                    webView.draw(Canvas(tile))
                } finally {
                    Trace.endSection()
                }
                // Pauses 16 ms between slices before the next layout.
                delay(16L)
            }

            // The inline bitmap is needed to locate the ink centre; without it the tiles are
            // recycled.
            val inline = tileExport.current()?.bitmap ?: return
            val inkCenterY =
                withContext(Dispatchers.Default) { ChatMermaidTileGrid.inkCenterY(plan, tiles, inline) } ?: return
            recordStage("tile-publish")
            if (tileExport.isActive()) {
                // publish reports whether it took ownership; toList passes a new list holding the
                // same bitmaps.
                published = tileExport.publish(MermaidTiles(plan, tiles.toList(), inkCenterY))
            }
        } finally {
            if (!published) {
                tiles.forEach(Bitmap::recycle)
            }
        }
    }

    /**
     * Resolves to the JSON text of the script's result, or null if the callback does not arrive
     * within the timeout.
     */
    private suspend inline fun evaluate(
        webView: WebView,
        script: String,
        timeoutMs: Long,
    ): String? {
        val result = CompletableDeferred<String?>()
        webView.evaluateJavascript(script) { result.complete(it) }
        return withTimeoutOrNull(timeoutMs) { result.await() }
    }

    fun sizeWebView(
        webView: WebView,
        widthPx: Int,
        heightPx: Int,
    ) {
        // Measuring and laying out with EXACTLY specs gives the WebView its size at once, without
        // waiting for a layout pass.
        webView.layoutParams = FrameLayout.LayoutParams(widthPx, heightPx)
        webView.measure(
            View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(heightPx, View.MeasureSpec.EXACTLY),
        )
        webView.layout(0, 0, widthPx, heightPx)
    }

    // Scans the columns [xStart, xEndExclusive) on every other row for a pixel with noticeable alpha.
    fun hasVisibleInkInRows(
        bitmap: Bitmap,
        xStart: Int,
        xEndExclusive: Int,
    ): Boolean {
        // Requires xStart < xEndExclusive <= bitmap width, since getPixels throws for a row
        // outside the bitmap.
        val width = xEndExclusive - xStart
        val pixels = IntArray(width)
        for (y in 0 until bitmap.height step 2) {
            bitmap.getPixels(pixels, 0, width, xStart, y, width, 1)
            for (x in 0 until width) {
                // Shifting the ARGB colour right by 24 leaves its alpha, so 0x80FFFFFF (alpha 128)
                // counts while alpha 64 or less does not.
                if (pixels[x] ushr 24 > 64) return true
            }
        }
        return false
    }
}
