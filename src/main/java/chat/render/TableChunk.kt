/*
 * One piece of a Markdown table as a layout unit, with its node, rows as text, place among the
 * table's chunks and estimated height.
 */
package chat.render

import markdown.MarkdownNode

data class TableChunk(
    override val unitId: String,
    val tableKey: String,
    val root: MarkdownNode,
    val ordinal: Int,
    val fingerprint: String,
    val hasLeadingBlockSpacing: Boolean,
    val isFirstTableChunk: Boolean,
    val isLastTableChunk: Boolean,
    val rowCount: Int,
    val columnCount: Int,
    val tableTextRows: List<List<String>>,
    val hasHeader: Boolean,
    override val estimatedHeightPx: Int,
    val handoffText: String?
) : LayoutUnit
