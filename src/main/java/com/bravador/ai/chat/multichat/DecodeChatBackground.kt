/*
 * Decodes a background image from a content URI, or returns null if it cannot be read; images up
 * to 2048 px on the longer side pass through unscaled.
 */
package com.bravador.ai.chat.multichat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import kotlin.math.max

internal fun decodeChatBackground(context: Context, source: Uri): Bitmap? =
    context.contentResolver.openInputStream(source)?.use { input ->
        val decoded = BitmapFactory.decodeStream(input) ?: return@use null
        val maxSide = max(decoded.width, decoded.height)
        if (maxSide <= 2048) return@use decoded
        // Downscale so that the longer side is 2048 px.
        val ratio = 2048f / maxSide.toFloat()
        Bitmap.createScaledBitmap(
            decoded,
            max(1, (decoded.width * ratio).toInt()),
            max(1, (decoded.height * ratio).toInt()),
            true,
        )
    }
