package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.bravador.ai.chat.rendering.policy.TablePlainTextRowsPlainText
import com.halilibo.richtext.markdown.node.AstTableCellAlignment
import com.halilibo.richtext.ui.RichTextScope
import com.halilibo.richtext.ui.string.richTextString
import markdown.MarkdownNode
import markdown.MarkdownTableCell
import markdown.MarkdownTableRow
import markdown.TableCellAlignment
import kotlin.math.roundToInt

/** Column widths measured for tables, by layout key (the table's [LocalTableStyle]). */
internal class ChatMarkdownTableLayoutCache {
    val entries = LinkedHashMap<ChatMarkdownTableLayoutKey, TableColumnState>()
}

private fun MarkdownNode.childNodes(): Sequence<MarkdownNode> = generateSequence(links.firstChild) { it.links.next }

/** The table's row nodes in order: the rows of its head, then of its body. */
internal fun tableRowNodes(table: MarkdownNode): Sequence<MarkdownNode> =
    table.childNodes().flatMap { section -> section.childNodes() }.filter { it.type == MarkdownTableRow }

/** The plain text of each cell under [node] (a row, or a head section's one row). */
internal fun tableTextRow(node: MarkdownNode): List<String> {
    val cells = ArrayList<String>()
    fun collect(current: MarkdownNode) {
        if (current.type is MarkdownTableCell) cells += TablePlainTextRowsPlainText()(current) else current.childNodes().forEach(::collect)
    }
    collect(node)
    return cells
}

/**
 * A row node as the table draws it: each cell's plain text and alignment. The cells are drawn as plain text, so the
 * selection offsets and formula sizes of the scope (which place a cell's text in a shared selection and size its
 * inline formulas) are not read here.
 */
internal fun buildTableRow(row: MarkdownNode, isHeader: Boolean, selectionNodeRanges: Map<*, *>, sourceCache: Map<String, *>): TableRow =
    TableRow(
        isHeader = isHeader,
        cells = row.childNodes().mapNotNull { cell ->
            val kind = cell.type as? MarkdownTableCell ?: return@mapNotNull null
            TableCell(
                richTextString { append(TablePlainTextRowsPlainText()(cell)) },
                when (kind.alignment) {
                    TableCellAlignment.LEFT -> AstTableCellAlignment.LEFT
                    TableCellAlignment.CENTER -> AstTableCellAlignment.CENTER
                    TableCellAlignment.RIGHT -> AstTableCellAlignment.RIGHT
                },
            )
        }.toList(),
    )

/**
 * A table slice in its box: on the table's first slice the toolbar (copy, expand, CSV of the whole table's text rows),
 * then the slice's rows, head rows on [headerBackground], each cell as wide as its column. Column widths are measured
 * over the whole table's text rows (so the slices of a split table line up), kept in [tableStyle] when there is one,
 * and the rows scroll sideways when wider than the box.
 */
@Composable
internal fun BoxWithConstraintsScope.ChatMarkdownTableLayout(
    density: Density,
    tableId: String,
    textScale: Float,
    tableTextRows: List<List<String>>,
    headerTextRows: List<List<String>>,
    columnCount: Int,
    tableStyle: ChatMarkdownTableLayoutCache?,
    textMeasurer: TextMeasurer,
    shape: RoundedCornerShape,
    toolbarBackground: Color,
    innerBorder: Color,
    borderWidthPx: Float,
    cellPaddingPx: Float,
    segment: ChatMarkdownTableSegment,
    headerBackground: Color,
    clipBorder: Color,
    toolbarId: String,
    rows: List<TableRow>,
    outerBorder: Color,
    renderer: RichTextScope,
) {
    val availableWidthPx = with(density) { maxWidth.roundToPx() }
    val measuredRows = headerTextRows + tableTextRows
    val key = ChatMarkdownTableLayoutKey(
        tableId, availableWidthPx, (density.density * 100).roundToInt(), (density.fontScale * 100).roundToInt(),
        (textScale * 100).roundToInt(), measuredRows.hashCode(), columnCount,
    )
    val columns = remember(key, tableStyle, textMeasurer) {
        val measure = ChatMarkdownTableLayoutMeasure(textScale, columnCount, density, availableWidthPx, measuredRows, segment, emptyList(), textMeasurer)
        tableStyle?.entries?.getOrPut(key, measure) ?: measure()
    }
    val borderWidth = with(density) { borderWidthPx.toDp() }
    val cellPadding = with(density) { cellPaddingPx.toDp() }
    Column(modifier = Modifier.fillMaxWidth().clip(shape).background(toolbarBackground).border(borderWidth, outerBorder, shape)) {
        if (segment.isFirst) {
            Column(modifier = Modifier.testTag(toolbarId)) {
                ChatMarkdownTableToolbar(tableTextRows, false, toolbarBackground, innerBorder)
            }
        }
        Column(modifier = Modifier.horizontalScroll(columns.scrollState).testTag(tableId)) {
            rows.forEachIndexed { index, row ->
                if (index > 0) HorizontalDivider(thickness = borderWidth, color = if (row.isHeader) clipBorder else innerBorder)
                Row(modifier = Modifier.background(if (row.isHeader) headerBackground else Color.Transparent)) {
                    repeat(columnCount) { column ->
                        ChatMarkdownTableCell(
                            renderer,
                            row.cells.getOrNull(column),
                            row.isHeader,
                            Modifier.width(with(density) { (columns.columnWidthsPx.getOrNull(column) ?: 0).toDp() })
                                .padding(horizontal = 8.dp, vertical = cellPadding / 2),
                        )
                    }
                }
            }
        }
    }
}
