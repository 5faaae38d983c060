package com.bravador.ai.chat

import kotlin.math.abs

/**
 * What a Mermaid render depends on (made by createRenderSettings): equal keys give the same page and bitmap.
 */
data class ChatMarkdownMermaidRenderKey(
    val source: String,
    val useDarkTheme: Boolean,
    val textColorArgb: Int,
    val widthPx: Int,
    val fontScale: Float,
    val density: Float,
    val renderFlag: Boolean,
) {
    /** The page's CSS layout width must be the view width [widthPx] in CSS pixels, within one device pixel per dp. */
    fun acceptsLayoutWidth(layoutWidth: Int, widthPx: Int): Boolean =
        layoutWidth > 0 && abs(layoutWidth * density - widthPx) <= density

    /** A short name of this render for traces and logs: width and a hash of the rest. */
    fun toCacheKey(): String = "${widthPx}px-${Integer.toHexString(hashCode())}"
}
