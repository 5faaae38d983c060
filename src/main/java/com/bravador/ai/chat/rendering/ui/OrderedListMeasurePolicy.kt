/*
 * Lays out an ordered list as rows, each a marker beside its content. The first items.size
 * measurables are markers and the rest are content in the same order. The widest marker sets a
 * shared column width. Each row is as tall as its taller part, with fixed spacing between rows.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.offset
import com.halilibo.richtext.markdown.node.AstNode

private class OrderedListMeasurePolicy(
    private val items: List<AstNode>,
    private val itemSpacingDp: Dp,
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val childConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        val markers = measurables.take(items.size).map { it.measure(childConstraints) }
        // maxOf throws on an empty list, so items must not be empty.
        val markerWidth = markers.maxOf { it.width }
        val content = measurables.drop(items.size)
            .map { it.measure(childConstraints.offset(horizontal = -markerWidth)) }
        val spacing = itemSpacingDp.roundToPx()
        val rowHeights = IntArray(items.size) { index ->
            maxOf(markers[index].height, content[index].height)
        }
        val contentWidth = markerWidth + content.maxOf { it.width }
        // For example, rows of 20, 30 and 20 px with 8 px spacing give 70 + 2 × 8 = 86.
        val height = rowHeights.sum() + (items.size - 1) * spacing
        return layout(
            constraints.constrainWidth(contentWidth),
            constraints.constrainHeight(height),
        ) {
            var top = 0
            items.indices.forEach { index ->
                markers[index].placeRelative(0, top)
                content[index].placeRelative(markerWidth, top)
                // Marker and content share a top edge, and the next row starts below the taller of
                // the two.
                top += rowHeights[index] + spacing
            }
        }
    }
}
