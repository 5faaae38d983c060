/*
 * Renders one Markdown table segment inside a chat bubble, with column widths that can scroll
 * horizontally. On each composition it builds a layout key from the available width, density, font
 * scale, minimum column width and header/alignment content. It then takes the column widths and
 * scroll state from the shared width cache, or measures them when they are missing. Those pixel
 * widths size a fixed-width column of rows that sits inside a horizontal scroller. The bubble
 * border and the per-row dividers are drawn by remembered drawer objects, and a toolbar appears
 * only on the first segment.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlin.math.roundToInt

import com.halilibo.richtext.ui.RichTextScope
import com.bravador.ai.chat.chatTableHorizontalScroll
import com.bravador.ai.chat.chatTableScrollableContent
import navigation.ComposableContent

internal class MarkdownTableContent(
    private val density: Density,
    private val tableKey: String,
    private val minColumnWidth: Dp,
    private val headerCells: List<String>,
    private val columnAlignments: List<ChatMarkdownTableAlignment>,
    private val columnCount: Int,
    private val widthCache: ChatMarkdownTableLayoutCache?,
    private val textMeasurer: TextMeasurer,
    private val cornerShape: RoundedCornerShape,
    private val backgroundColor: Color,
    private val borderColor: Color,
    private val borderWidth: Dp,
    private val dividerWidth: Dp,
    private val tableStyle: ChatMarkdownTableSegment,
    private val highlightColor: Color,
    private val dividerColor: Color,
    private val tableId: String,
    private val rows: List<TableRow>,
    private val rowDividerColor: Color,
    private val cellStyle: RichTextScope,
) : ComposableContent {
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        // The width is rounded to whole pixels so that sub-pixel changes in maxWidth map to the
        // same cache key.
        val availableWidthPx = with(density) { scope.maxWidth.roundToPx() }
        val layoutKey = remember(
            tableKey,
            availableWidthPx,
            density.density,
            density.fontScale,
            minColumnWidth,
            headerCells,
            columnAlignments,
            columnCount,
        ) {
            // The float inputs are scaled by 100 and rounded so that the key compares integers;
            // for example, a density of 2.75 becomes 275 and a font scale of 1.3 becomes 130. The
            // fingerprint covers only the header cells and alignments, so body rows do not affect
            // the cache key.
            ChatMarkdownTableLayoutKey(
                tableId = tableKey,
                availableWidthPx = availableWidthPx,
                densityBucket = (density.density * 100f).roundToInt(),
                fontScaleBucket = (density.fontScale * 100f).roundToInt(),
                minColumnWidthPx = (minColumnWidth.value * 100f).roundToInt(),
                contentFingerprint = headerCells.hashCode() * 31 + columnAlignments.hashCode(),
                columnCount = columnCount,
            )
        }
        // A new measure object is built on every composition, but it is only invoked inside the
        // remember block below, so measuring runs only when the key, cache or measurer changes.
        val computeLayoutState = ChatMarkdownTableLayoutMeasure(
            minColumnWidth = minColumnWidth,
            columnCount = columnCount,
            density = density,
            availableWidthPx = availableWidthPx,
            headerCells = headerCells,
            tableStyle = tableStyle,
            columnAlignments = columnAlignments,
            textMeasurer = textMeasurer,
        )
        val layoutState = remember(
            layoutKey,
            widthCache,
            textMeasurer,
        ) {
            val cache = widthCache
            if (cache == null) {
                computeLayoutState()
            } else {
                // Least-recently-used cache: a hit moves the entry to the end, a full cache drops the oldest entry.
                val cached = cache.entries.remove(layoutKey)
                if (cached != null) {
                    cache.entries[layoutKey] = cached
                    cached
                } else {
                    // When 128 or more entries are present, the key that comes first in iteration
                    // order is dropped before the new layout is inserted.
                    if (cache.entries.size >= 128) {
                        cache.entries.keys.firstOrNull()?.let(cache.entries::remove)
                    }
                    val computed = computeLayoutState()
                    cache.entries[layoutKey] = computed
                    computed
                }
            }
        }
        val columnWidths = layoutState.columnWidthsPx
        // The widths are summed as Long and clamped so that large widths cannot overflow Int; for
        // example, two columns of Int.MAX_VALUE give Int.MAX_VALUE rather than a negative total.
        val totalWidthPx = columnWidths.sumOf { it.toLong() }.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
        val totalWidthDp = with(density) { totalWidthPx.toDp() }
        val columnWidthDps = columnWidths.map { width -> with(density) { width.toDp() } }

        val horizontalScrollState = layoutState.scrollState
        // derivedStateOf makes readers recompose only when the boolean flips, not on every scroll
        // offset change; maxValue is 0 when the content fits the viewport.
        val canScrollHorizontally by remember(horizontalScrollState) {
            derivedStateOf { layoutState.scrollState.maxValue > 0 }
        }
        // The drawer is remembered on its style inputs so that drawWithContent gets a stable
        // object across recompositions.
        val bubbleDrawer = remember(borderColor, borderWidth, dividerWidth, tableStyle) {
            BubbleDrawLambda(
                borderColor = borderColor,
                borderWidth = borderWidth,
                dividerWidth = dividerWidth,
                tableStyle = tableStyle,
            )
        }

        Column(
            modifier = Modifier
                .width(scope.maxWidth)
                .clip(cornerShape)
                .background(backgroundColor)
                .drawWithContent(bubbleDrawer),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the first segment of a table shows the toolbar, so tables split across segments
            // get one toolbar.
            if (tableStyle.isFirst) {
                ChatMarkdownTableToolbar(
                    headerCells = headerCells,
                    hasHeader = tableStyle.hasHeader,
                    highlightColor = highlightColor,
                    dividerColor = dividerColor,
                )
            }

            // The outer box applies the chat-level scroll modifiers, keyed by the table id with a
            // ":content" suffix and gated on whether scrolling is possible. The inner box performs
            // the actual horizontal scroll using the shared scroll state.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .chatTableHorizontalScroll(tableId + ":content", canScrollHorizontally)
                    .chatTableScrollableContent(canScrollHorizontally),
                contentAlignment = Alignment.TopStart,
            ) {
                Box(
                    modifier = Modifier.horizontalScroll(horizontalScrollState),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The column is fixed to the summed column widths, so it can be wider than the
                    // bubble and scroll inside the inner box.
                    Column(
                        modifier = Modifier.width(totalWidthDp),
                    ) {
                        // Each row's drawer is remembered at its position in this loop, and its
                        // keys include the row index and the full row list, so dividers are
                        // rebuilt when rows are added, removed or reordered.
                        rows.forEachIndexed { rowIndex, row ->
                            val rowDrawer = remember(
                                totalWidthPx,
                                columnCount,
                                layoutState,
                                row,
                                dividerColor,
                                rowDividerColor,
                                dividerWidth,
                                rowIndex,
                                rows,
                                tableStyle,
                            ) {
                                SegmentedBarDrawer(
                                    totalWidthPx = totalWidthPx,
                                    columnCount = columnCount,
                                    rowIndex = rowIndex,
                                    tableRows = rows,
                                    tableStyle = tableStyle,
                                    row = row,
                                    dividerColor = dividerColor,
                                    rowDividerColor = rowDividerColor,
                                    dividerWidth = dividerWidth,
                                    layoutState = layoutState,
                                )
                            }
                            Row(
                                modifier = Modifier
                                    .width(totalWidthDp)
                                    .background(if (row.isHeader) highlightColor else Color.Transparent)
                                    .drawBehind(rowDrawer),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top,
                            ) {
                                // Each row lays out exactly columnCount cells; a row with fewer
                                // cells gets null text for the missing columns. columnWidthDps
                                // must hold at least columnCount entries.
                                repeat(columnCount) { columnIndex ->
                                    ChatMarkdownTableCell(
                                        cellStyle = cellStyle,
                                        text = row.cells.getOrNull(columnIndex),
                                        isHeader = row.isHeader,
                                        modifier = Modifier.width(columnWidthDps[columnIndex]),
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
