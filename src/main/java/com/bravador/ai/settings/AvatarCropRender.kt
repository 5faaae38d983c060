/*
 * Renders the current crop state into a 512-pixel square JPEG on Dispatchers.Default. It reads
 * zoom and offset once and clamps the offset with the same bounds the gesture handler uses. It
 * maps viewport coordinates to output pixels by outputSide / viewportSidePx and draws the source
 * over a black fill. It returns null when the inputs have no size or compression fails.
 */
package com.bravador.ai.settings

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import app.util.cropSizeFor
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun renderAvatarCrop(
    bitmap: Bitmap,
    viewportSidePx: Float,
    zoom: MutableFloatState,
    offset: MutableState<AvatarCropOffset>,
): ByteArray? = withContext(Dispatchers.Default) {
    val currentZoom = zoom.floatValue
    val currentOffset = offset.value
    // A zero viewport would make scale infinite, so this case, like an empty bitmap, yields null
    // instead of an image.
    if (bitmap.width <= 0 || bitmap.height <= 0 || viewportSidePx <= 0f) {
        return@withContext null
    }
    val baseSize = cropSizeFor(
        viewportSidePx = viewportSidePx,
        bitmapWidth = bitmap.width,
        bitmapHeight = bitmap.height
    )
    val maxX = ((baseSize.width * currentZoom) - viewportSidePx).coerceAtLeast(0f) / 2f
    val maxY = ((baseSize.height * currentZoom) - viewportSidePx).coerceAtLeast(0f) / 2f
    // Clamping again keeps the drawn image covering the square even when the stored offset is
    // outside the bounds for the current zoom.
    val clampedOffset = AvatarCropOffset(
        currentOffset.offsetX.coerceIn(-maxX, maxX),
        currentOffset.offsetY.coerceIn(-maxY, maxY)
    )
    // The avatar is rendered as a square of outputSide pixels.
    val outputSide = 512
    // Example: a 400 px viewport gives a scale of 1.28, so a 100 px offset moves the image by 128
    // output pixels.
    val scale = outputSide / viewportSidePx
    val drawWidth = baseSize.width * currentZoom * scale
    val drawHeight = baseSize.height * currentZoom * scale
    val drawLeft = ((outputSide - drawWidth) / 2f) + clampedOffset.offsetX * scale
    val drawTop = ((outputSide - drawHeight) / 2f) + clampedOffset.offsetY * scale
    val output = Bitmap.createBitmap(outputSide, outputSide, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)
    canvas.drawColor(android.graphics.Color.BLACK)
    // The right and bottom edges equal drawLeft + drawWidth and drawTop + drawHeight. The null
    // source rectangle scales the whole bitmap into that rectangle.
    canvas.drawBitmap(
        bitmap,
        null,
        RectF(
            drawLeft,
            drawTop,
            (drawWidth + outputSide) / 2f + clampedOffset.offsetX * scale,
            (outputSide + drawHeight) / 2f + clampedOffset.offsetY * scale
        ),
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    )
    ByteArrayOutputStream().use { stream ->
        val compressed = output.compress(Bitmap.CompressFormat.JPEG, 88, stream)
        // The output bitmap is recycled whether or not compression succeeded, but the source
        // bitmap is left untouched.
        output.recycle()
        if (compressed) {
            stream.toByteArray()
        } else {
            null
        }
    }
}
