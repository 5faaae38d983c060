/*
 * Decodes a barcode from the image at a content Uri. It first reads only the bounds, then loads a
 * downsampled bitmap and scans it, with one retry at a 90-degree turn.
 */
package com.bravador.ai.scanner

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import barcode.BarcodeBitmapReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

object ScannerImageDecoder {
  suspend fun decode(
    resolver: ContentResolver,
    uri: Uri,
  ): ScannerResult? = withContext(Dispatchers.IO) {
    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    resolver.openInputStream(uri)?.use { input ->
      BitmapFactory.decodeStream(input, null, options)
    }
    // A missing stream or an unreadable image fails here with IllegalArgumentException instead of
    // returning null.
    require(options.outWidth > 0 && options.outHeight > 0)
    val sampled = BitmapFactory.Options().apply {
      var sample = 1
      val width = options.outWidth
      val height = options.outHeight
      // Doubles the sample until the longer side fits within 2048 times it, so a 5000x3000 image
      // gives 4 and loads at about 1250x750.
      while (maxOf(width, height) > 2_048L * sample) sample *= 2
      inSampleSize = sample
    }
    val bitmap = resolver.openInputStream(uri)?.use { input ->
      BitmapFactory.decodeStream(input, null, sampled)
    } ?: return@withContext null
    try {
      // Cancellation throws here, and the finally block still recycles the bitmap.
      ensureActive()
      scanBitmap(bitmap)
    } finally {
      bitmap.recycle()
    }
  }

  fun scanBitmap(bitmap: Bitmap): ScannerResult? {
    // Once any text is decoded, its parse result is returned, even when it is null, and the
    // rotation is not tried.
    BarcodeBitmapReader.decode(bitmap)?.text?.let { return ScanResultParser.parse(it) }

    // Retry with the image turned by 90 degrees.
    val rotated = Bitmap.createBitmap(
      bitmap,
      0,
      0,
      bitmap.width,
      bitmap.height,
      Matrix().apply { postRotate(90f) },
      false,
    )
    return try {
      BarcodeBitmapReader.decode(rotated)?.text?.let { ScanResultParser.parse(it) }
    } finally {
      // Skips recycling if createBitmap handed back the caller's own bitmap.
      if (rotated !== bitmap) rotated.recycle()
    }
  }
}
