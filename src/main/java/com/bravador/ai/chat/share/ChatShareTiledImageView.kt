/*
 * Shows a large image file scaled to the view's width, with one-finger panning and pinch zoom. A
 * downsampled preview is drawn first. It is either passed in or, when null, decoded in the
 * background at init. onDraw then overlays full-resolution horizontal strips of tileSize source
 * rows. Strips missing for the visible range are decoded on the IO dispatcher, cached by row
 * index, and strips far from the visible range are evicted. zoom and the offsets are internal so
 * the scale listener can change them, and clampOffsets keeps the offsets inside the content. On
 * detach, released is set under the decoder lock that every strip decode holds, and onDraw stops
 * drawing.
 */
package com.bravador.ai.chat.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.math.floor
import kotlin.math.max

/**
 * Renders a large share image with BitmapRegionDecoder: a downsampled full-image preview
 * is drawn, and full-resolution tiles are decoded on demand for the visible rows only.
 */
class ChatShareTiledImageView(
    context: Context,
    private val file: File,
    preview: Bitmap?,
) : View(context) {

    /**
     * Main.immediate makes each coroutine resume on the main thread after withContext, where tiles
     * and pendingTiles are touched without locks. SupervisorJob keeps one failed decode from
     * cancelling the others.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
    private val decoder: BitmapRegionDecoder = BitmapRegionDecoder.newInstance(file.path, false)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    /**
     * Row r covers source rows r*768 up to (r+1)*768 or the image height, whichever is smaller.
     */
    private val tiles = LinkedHashMap<Int, Bitmap>()
    /**
     * Rows whose decode is launched but not finished, so repeated draws do not start it again.
     */
    private val pendingTiles = LinkedHashSet<Int>()
    private val destRect = RectF()
    private val tileSize = 768

    private var preview = preview
    private val needsDecode = preview == null

    internal var zoom = 1f
    internal var offsetX = 0f
    internal var offsetY = 0f
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var released = false

    /**
     * At zoom 1 the image width fills the view. For example, a 1080 view, a 2160 image and zoom 2
     * give 1.0.
     */
    internal fun scale(): Float = width.toFloat() / decoder.width * zoom

    internal fun clampOffsets() {
        val viewportWidth = width.toFloat()
        val viewportHeight = height.toFloat()
        val contentWidth = decoder.width * scale()
        val contentHeight = decoder.height * scale()
        // The upper bound is how far the content overflows the viewport, floored at 0, so smaller
        // content stays pinned to 0. For example, content 5000 tall in a 2000 view allows offsetY
        // from 0 to 3000.
        offsetX = offsetX.coerceIn(0f, max(0f, contentWidth - viewportWidth))
        offsetY = offsetY.coerceIn(0f, max(0f, contentHeight - viewportHeight))
    }

    override fun onDraw(canvas: Canvas) {
        if (released || width == 0) return
        val scale = scale()
        val visibleLeft = -offsetX
        val visibleTop = -offsetY

        destRect.set(
            visibleLeft,
            visibleTop,
            visibleLeft + decoder.width * scale,
            visibleTop + decoder.height * scale,
        )
        preview?.let { canvas.drawBitmap(it, null, destRect, paint) }

        // Converts view offsets to source rows. With scale 0.5, offsetY 1000 and height 2000,
        // firstRow is floor(2000/768)=2 and lastRow is floor(6000/768)=7, capped at the last row.
        val firstRow = floor((offsetY / scale) / tileSize.toFloat()).toInt().coerceAtLeast(0)
        val lastRow = floor(((offsetY + height) / scale) / tileSize.toFloat()).toInt()
            .coerceAtMost((decoder.height - 1) / tileSize)
        for (row in firstRow..lastRow) {
            val top = row * tileSize
            val bottom = minOf(decoder.height, top + tileSize)
            val tile = tiles[row]
            if (tile != null) {
                destRect.set(
                    visibleLeft,
                    visibleTop + top * scale,
                    visibleLeft + decoder.width * scale,
                    visibleTop + bottom * scale,
                )
                canvas.drawBitmap(tile, null, destRect, paint)
            } else if (pendingTiles.add(row)) {
                scope.launch {
                    val decoded = withContext(Dispatchers.IO) {
                        synchronized(decoder) {
                            // Checking released under the lock means decodeRegion never runs on a
                            // recycled decoder.
                            if (released) null else decoder.decodeRegion(
                                Rect(0, top, decoder.width, bottom),
                                BitmapFactory.Options(),
                            )
                        }
                    }
                    pendingTiles.remove(row)
                    if (released) {
                        decoded?.recycle()
                    } else if (decoded != null) {
                        tiles[row] = decoded
                        // Drop tiles more than two rows away from the visible range
                        tiles.keys.filter { it !in (firstRow - 2)..(lastRow + 2) }
                            .forEach { tiles.remove(it)?.recycle() }
                        invalidate()
                    }
                }
            }
        }
    }

    // Pinch zoom stays within 1 to 4 (ChatShareScaleListener).
    private val scaleDetector = ScaleGestureDetector(context, ChatShareScaleListener(this))

    @Suppress("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector sees every event. Panning happens only when no scale gesture is active and
        // one pointer is down.
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps the parent from taking drags, so they pan the image.
                parent.requestDisallowInterceptTouchEvent(true)
                lastTouchX = event.x
                lastTouchY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                if (!scaleDetector.isInProgress && event.pointerCount == 1) {
                    offsetX += lastTouchX - event.x
                    offsetY += lastTouchY - event.y
                    clampOffsets()
                    invalidate()
                }
                // Updated even when not panning, so panning after a pinch doesn't jump.
                lastTouchX = event.x
                lastTouchY = event.y
            }
            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
                super.performClick()
            }
            MotionEvent.ACTION_CANCEL -> parent.requestDisallowInterceptTouchEvent(false)
        }
        return true
    }

    init {
        if (needsDecode) {
            scope.launch {
                val full = withContext(Dispatchers.IO) {
                    val maxDim = 2048
                    val longest = max(decoder.width, decoder.height)
                    var sampleSize = 1
                    // Doubles until the longest side fits within 2048. For example, 5000 gives 1,
                    // then 2 (2500), then 4 (1250).
                    while (longest / sampleSize > maxDim) sampleSize *= 2
                    BitmapFactory.decodeFile(
                        file.path,
                        BitmapFactory.Options().apply { inSampleSize = sampleSize },
                    )
                }
                if (released) {
                    full?.recycle()
                } else {
                    // Qualified so it assigns the property rather than the constructor parameter.
                    this@ChatShareTiledImageView.preview = full
                    invalidate()
                }
            }
        }
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A decode already holding the lock finishes before recycle. Later decodes see released
        // and return null.
        synchronized(decoder) {
            released = true
            decoder.recycle()
        }
        scope.cancel()
        tiles.values.forEach { it.recycle() }
        tiles.clear()
        pendingTiles.clear()
    }

}
