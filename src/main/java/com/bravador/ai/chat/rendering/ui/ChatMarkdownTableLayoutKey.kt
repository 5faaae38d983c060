/*
 * Key for a table layout: by data-class equality, any differing field, such as width or row hash,
 * gives a distinct key.
 */
package com.bravador.ai.chat.rendering.ui

internal data class ChatMarkdownTableLayoutKey(
    val tableKey: String,
    val viewportWidthPx: Int,
    val densityBucket: Int,
    val systemFontScaleBucket: Int,
    val chatFontScaleBucket: Int,
    val rowsHash: Int,
    val columnCount: Int
)
