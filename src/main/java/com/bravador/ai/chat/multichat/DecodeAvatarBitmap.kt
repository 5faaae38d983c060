/*
 * Decodes an image from a content URI and squares it with MultiChatModels.squareBitmap, or returns
 * null when the stream cannot be opened or decoded.
 */
package com.bravador.ai.chat.multichat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

internal fun decodeAvatarBitmap(context: Context, source: Uri): Bitmap? =
    context.contentResolver.openInputStream(source)?.use { input ->
        BitmapFactory.decodeStream(input)?.let { MultiChatModels.squareBitmap(it) }
    }
