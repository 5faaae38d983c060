package com.bravador.ai.chat

import android.graphics.Bitmap

data class ChatMarkdownMermaidBitmap(
    val bitmap: Bitmap,
    val widthDp: Float,
    val heightDp: Float,
    val fullWidthDp: Int,
    val fullHeightDp: Int,
    val inkCenterY: Float = 0.5f,
) {
    /**
     * When the full width in px exceeds 4096, inkCenterY becomes the middle of the opaque rows.
     * Opaque rows 10..29 of 100 give 40 / 200 = 0.2, with 0.5 when no rows are found. Otherwise
     * the same instance is returned.
     */
    fun scaledForKey(key: ChatMarkdownMermaidRenderKey) = if (fullWidthDp * key.density > 4_096f) {
        this.copy(inkCenterY = findOpaqueBounds(bitmap)
            ?.let { range -> (range.first + range.last + 1) / (2f * bitmap.height) }
            ?: 0.5f)
    } else this
}

/** Rows from the first to the last that hold a pixel with any alpha; null for a fully transparent bitmap. */
private fun findOpaqueBounds(bitmap: Bitmap): IntRange? {
    val row = IntArray(bitmap.width)
    fun opaque(y: Int): Boolean {
        bitmap.getPixels(row, 0, bitmap.width, 0, y, bitmap.width, 1)
        return row.any { it ushr 24 != 0 }
    }
    val top = (0 until bitmap.height).firstOrNull(::opaque) ?: return null
    return top..(bitmap.height - 1 downTo top).first(::opaque)
}
