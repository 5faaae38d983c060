package com.bravador.ai.chat

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.util.Size
import java.util.concurrent.CancellationException

// Loads a bitmap from a content Uri. When the image size can be read, the
// decode is sampled down by powers of two until neither edge exceeds
// MAX_THUMBNAIL_DIMENSION.
object UriBitmapLoader {
    /**
     * Also the square size requested from the provider thumbnail.
     */
    private const val MAX_THUMBNAIL_DIMENSION = 512

    @JvmStatic
    fun decodeSampledBitmap(resolver: ContentResolver, uri: Uri): Bitmap? {
        // Android 10+: ask the provider for a thumbnail first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                val thumb = resolver.loadThumbnail(uri, Size(MAX_THUMBNAIL_DIMENSION, MAX_THUMBNAIL_DIMENSION), null)
                if (thumb != null) return thumb
            } catch (ce: CancellationException) {
                // Cancellation is rethrown instead of being treated as a provider failure.
                throw ce
            } catch (ignored: Exception) {
                // Fall through to BitmapFactory on any provider error.
            }
        }
        // Probe bounds (this reads only the image header — no pixel buffer
        // allocation).
        val bounds = run {
            try {
                resolver.openInputStream(uri)?.use { stream ->
                    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                    BitmapFactory.decodeStream(stream, null, options)
                    // outWidth and outHeight stay -1 when the header can't be decoded. The sizing
                    // loop then skips, and the decode runs at full size.
                    ChatThumbnailBounds(options.outWidth, options.outHeight)
                }
            } catch (ce: CancellationException) {
                throw ce
            } catch (ignored: Exception) {
                null
            }
        }
        // No stream, or a failed read, means no bitmap.
        if (bounds == null) return null
        var sampleSize = 1
        if (bounds.width > 0 && bounds.height > 0) {
            // Example: 3000x2000 tries 1, 2 and 4, then stops at 8, which gives 375x250.
            while ((bounds.width / sampleSize) > MAX_THUMBNAIL_DIMENSION ||
                (bounds.height / sampleSize) > MAX_THUMBNAIL_DIMENSION
            ) {
                sampleSize *= 2
            }
        }
        return try {
            // Reopened because the bounds probe consumed the first stream.
            resolver.openInputStream(uri)?.use { stream ->
                val options = BitmapFactory.Options().apply {
                    inPreferredConfig = Bitmap.Config.ARGB_8888
                    // The decoder treats this as a power of two, which the loop guarantees.
                    inSampleSize = sampleSize
                }
                BitmapFactory.decodeStream(stream, null, options)
            }
        } catch (ce: CancellationException) {
            throw ce
        } catch (ignored: Exception) {
            null
        }
    }
}
