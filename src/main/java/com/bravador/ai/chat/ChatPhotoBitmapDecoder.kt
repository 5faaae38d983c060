/*
 * Decodes a sampled bitmap from a content URI through the context's resolver, and returns null for
 * a null URI.
 */
package com.bravador.ai.chat

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

internal fun decodePhotoBitmap(
    photoUri: Uri?,
    context: Context
): Bitmap? {
    if (photoUri == null) return null
    return UriBitmapLoader.decodeSampledBitmap(
        resolver = context.contentResolver,
        uri = photoUri
    )
}
