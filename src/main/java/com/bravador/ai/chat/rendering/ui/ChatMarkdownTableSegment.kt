/*
 * Immutable description of one slice of a markdown table: position flags, optional keys and column
 * count, the raw cell text rows, and header and margin flags.
 */
package com.bravador.ai.chat.rendering.ui

internal data class ChatMarkdownTableSegment(
    val isFirst: Boolean,
    val isLast: Boolean,
    val tableKey: String?,
    val gestureRegionKey: String?,
    val columnCount: Int?,
    val tableTextRows: List<List<String>>,
    val hasHeader: Boolean,
    val showTopMargin: Boolean,
) {
    companion object {
        /**
         * A lone segment (both first and last) with no keys, no column count and no rows that
         * still claims a header and top margin.
         */
        val EMPTY = ChatMarkdownTableSegment(
            isFirst = true,
            isLast = true,
            tableKey = null,
            gestureRegionKey = null,
            columnCount = null,
            tableTextRows = emptyList(),
            hasHeader = true,
            showTopMargin = true,
        )
    }
}
