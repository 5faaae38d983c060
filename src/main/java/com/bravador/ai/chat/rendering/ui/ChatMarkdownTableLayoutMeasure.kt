/*
 * Computes column widths for a markdown table. Each column's natural width is its widest cell,
 * measured as one unwrapped line plus a per-cell line allowance. Padding is then added, and any
 * leftover available width is spread over the columns before being wrapped in TableColumnState.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.bravador.ai.spFromScaled

internal class ChatMarkdownTableLayoutMeasure(
    val textScale: Float,
    val columnCount: Int,
    val density: Density,
    val availableWidthPx: Int,
    val rows: List<List<String>>,
    val table: ChatMarkdownTableSegment,
    val maxLinesPerCell: List<List<Int>>,
    val textMeasurer: TextMeasurer,
) : () -> TableColumnState {
    override fun invoke(): TableColumnState {
        val scale = textScale
        val fontSize = spFromScaled(scale, 13)
        val lineHeight = spFromScaled(scale, 20)
        val bodyTextStyle = TextStyle(
            fontSize = fontSize,
            fontWeight = FontWeight.Normal,
            lineHeight = lineHeight,
        )
        val headerTextStyle = bodyTextStyle.copy(fontWeight = FontWeight(400))
        val naturalWidths = ArrayList<Int>(columnCount)
        for (column in 0 until columnCount) {
            val cellWidths = rows.mapIndexed { rowIndex, cells ->
                val textStyle = if (table.hasHeader && rowIndex == 0) headerTextStyle else bodyTextStyle
                // Rows or columns missing from maxLinesPerCell count as 0 and add nothing.
                val lineCap = maxLinesPerCell.getOrNull(rowIndex)?.getOrNull(column) ?: 0
                // This is 3dp plus 14dp, so 17dp in pixels. A cap of 2 adds 34dp.
                val lineStepPx = with(density) { (3.dp + 14.dp).roundToPx() }
                val text = cells.getOrNull(column) ?: ""
                // Turning softWrap off and using unbounded Constraints gives the text's one-line
                // width. A missing cell is measured as empty text.
                val natural = textMeasurer.measure(
                    text = AnnotatedString(text),
                    style = textStyle,
                    softWrap = false,
                    maxLines = Int.MAX_VALUE,
                    constraints = Constraints(),
                )
                lineCap * lineStepPx + natural.size.width
            }
            naturalWidths.add(cellWidths.maxOrNull() ?: 0)
        }
        val cellPaddingPx = with(density) { 8.dp.roundToPx() }
        val columnWidths: List<Int> = if (naturalWidths.isEmpty()) {
            emptyList()
        } else {
            // Padding counts on both sides and stays in Long, so the sums below cannot overflow
            // Int. Each padded width is clamped to 1..Int.MAX_VALUE.
            val horizontalPaddingPx = cellPaddingPx.coerceAtLeast(0).toLong() * 2
            val paddedWidths = naturalWidths.map { width ->
                (width.coerceAtLeast(0) + horizontalPaddingPx).coerceIn(1L, Int.MAX_VALUE.toLong()).toInt()
            }
            val totalWidth = paddedWidths.sumOf { it.toLong() }
            // If the table is already at least as wide as the available width, nothing is added
            // and the padded widths stand.
            val extraWidth = (availableWidthPx.coerceAtLeast(0) - totalWidth).coerceAtLeast(0L)
            if (extraWidth == 0L) {
                paddedWidths
            } else {
                // Spread the spare width over the columns in proportion to their widths.
                var cumulativeWidth = 0L
                var previousShare = 0L
                // Shares are taken from the running total, so rounding never loses pixels. For
                // example, widths 100 and 300 with 200 extra give shares 50 then 200, so the
                // columns become 150 and 450, which sum to 600.
                paddedWidths.map { width ->
                    val columnWidth = width.toLong()
                    cumulativeWidth += columnWidth
                    val share = extraWidth * cumulativeWidth / totalWidth
                    val result = (columnWidth + share - previousShare).toInt()
                    previousShare = share
                    result
                }
            }
        }
        return TableColumnState(columnWidths)
    }
}
