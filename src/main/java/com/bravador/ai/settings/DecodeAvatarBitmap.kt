/*
 * Decodes an image Uri into an upright bitmap with neither edge much above 4096 pixels. It opens
 * the stream three times: once for the EXIF rotation, once to read the bounds only, and once for
 * the sampled decode. When EXIF reports a rotation, it rotates the result with a matrix. Any
 * exception makes the whole call return null.
 */
package com.bravador.ai.settings

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface

internal fun decodeAvatarBitmap(context: Context, uri: Uri): Bitmap? {
    return runCatching {
        val contentResolver = context.contentResolver
        // A null stream means rotation 0. An EXIF read that throws makes the whole call return
        // null through runCatching.
        val rotation = contentResolver.openInputStream(uri)?.use { stream ->
            ExifInterface(stream).rotationDegrees
        } ?: 0
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        contentResolver.openInputStream(uri)?.use { stream ->
            BitmapFactory.decodeStream(stream, null, bounds)?.recycle()
        }
        val width = bounds.outWidth
        val height = bounds.outHeight
        if (width <= 0 || height <= 0) return@runCatching null
        // Halve the decode size until both edges fit within maxEdge.
        var sampleSize = 1
        val maxEdge = 4096
        // Example: a 10000×6000 image ends with sampleSize 4. At sampleSize 2, 10000 / 2 = 5000 is
        // still above 4096, while 10000 / 4 = 2500 is not.
        while (width / sampleSize > maxEdge || height / sampleSize > maxEdge) {
            sampleSize *= 2
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        val decoded = contentResolver.openInputStream(uri)?.use { stream ->
            BitmapFactory.decodeStream(stream, null, options)
        } ?: return@runCatching null
        if (rotation == 0) return@runCatching decoded
        val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
        val rotated = Bitmap.createBitmap(
            decoded,
            0,
            0,
            decoded.width,
            decoded.height,
            matrix,
            true
        )
        // createBitmap may return the same instance, so the original is recycled only when a new
        // bitmap was made.
        if (rotated !== decoded) {
            decoded.recycle()
        }
        rotated
    }.getOrNull()
}
