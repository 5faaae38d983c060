package com.bravador.ai.chat.share

import android.graphics.Bitmap
import java.io.File

/**
 * Pairs the shareable image file with the bitmap that is compressed into the WeChat thumbnail.
 */
data class ChatSharePreparedImage(
    val file: File,
    val thumbnail: Bitmap
)
