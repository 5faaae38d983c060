package com.bravador.ai.chat.share

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/**
 * Pairs the shareable image file with the bitmap that is compressed into the WeChat thumbnail.
 */
data class ChatSharePreparedImage(
    val file: File,
    val thumbnail: Bitmap
) {
    companion object {
        /** Reads a rendered image back, sampled down to at most 240 px wide for the thumbnail. */
        fun load(file: File): ChatSharePreparedImage {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.path, bounds)
            var sample = 1
            while (bounds.outWidth / sample > 240) sample *= 2
            val thumbnail = BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = sample })
                ?: throw IllegalStateException("图片生成失败，请重试")
            return ChatSharePreparedImage(file, thumbnail)
        }
    }
}
