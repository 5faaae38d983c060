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
