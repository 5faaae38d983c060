/*
 * Draws white, round-capped stroked arcs into new ARGB_8888 bitmaps and returns null when the
 * computed width or the given size is not positive. createStyledArcBitmap scales a
 * HomeWidgetArcGeometry's frame width and arc radius by sizePx and keeps only a band at the top of
 * the circle. createArcBitmap draws inside a square instead. In both, progress is the sweep angle
 * in degrees.
 */
package com.bravador.ai.homewidget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.roundToInt

val arcLayouts = listOf(
    RectF(295f, 200.5f, 729f, 365.5f) to 45f,
    RectF(295f, 657.5f, 729f, 822.5f) to 45f,
    RectF(67f, 429.5f, 501f, 594.5f) to -45f,
    RectF(523f, 429.5f, 957f, 594.5f) to -45f
)

fun createStyledArcBitmap(
    geometry: HomeWidgetArcGeometry,
    sizePx: Float,
    progress: Float
): Bitmap? {
    val imageSize = (geometry.frame.width * sizePx).roundToInt()
    if (imageSize <= 0) {
        return null
    }
    val radiusPx = geometry.arcRadius() * sizePx
    val centerX = imageSize / 2f
    // 0.70710677 = cos 45°, 0.29289323 = 1 - cos 45°; 6 is the top inset.
    val centerY = (geometry.arcRadius() * 0.70710677f + (geometry.arcRadius() * 0.29289323f + 6f)) * sizePx
    // The two radius terms of centerY add up to the full radius, so the circle's top edge sits 6 *
    // sizePx below the top of the bitmap.
    val rectF = RectF(
        centerX - radiusPx,
        centerY - radiusPx,
        centerX + radiusPx,
        centerY + radiusPx
    )
    val imageHeight = (
        ceil((geometry.arcRadius() * 0.29289323f + 6f + 6f).toDouble()).toFloat() * sizePx
    ).roundToInt()
    // A small sizePx can round imageHeight to 0; max(1, …) keeps createBitmap from getting a zero
    // dimension.
    val bitmap = Bitmap.createBitmap(max(1, imageSize), max(1, imageHeight), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val progressPaint = Paint(1).apply {
        color = 0xFFFFFFFF.toInt()
        style = Paint.Style.STROKE
        strokeWidth = 10f * sizePx
        strokeCap = Paint.Cap.ROUND
    }
    // The arc starts at the upper-left (225 degrees) and runs clockwise, so a sweep of 90 ends at
    // the upper-right, inside the cut height.
    canvas.drawArc(rectF, 225f, progress, false, progressPaint)
    return bitmap
}

fun createArcBitmap(
    strokeWidth: Float,
    progress: Float,
    size: Int
): Bitmap? {
    if (size <= 0) {
        return null
    }
    // Insetting by half the stroke width keeps the whole stroke inside the bitmap.
    val padding = strokeWidth / 2f
    val rectF = RectF(padding, padding, size - padding, size - padding)
    val bitmap = Bitmap.createBitmap(max(1, size), max(1, size), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val paint = Paint(1).apply {
        color = 0xFFFFFFFF.toInt()
        style = Paint.Style.STROKE
        this.strokeWidth = strokeWidth
        strokeCap = Paint.Cap.ROUND
    }
    // The arc starts at 12 o'clock, and a progress of 360 closes the ring.
    canvas.drawArc(rectF, -90f, progress, false, paint)
    return bitmap
}
