/*
 * Draws the grid lines of one table row segment: vertical column dividers placed by cumulative
 * column weights, and a bottom rule. Both use the active or inactive color taken from the
 * highlight state.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

// 绘制表格单元格的列分隔线，以及除已闭合表格末行外的底部分隔线。
class SegmentedBarDrawer(
    val segmentCount: Int,
    val dashCount: Int,
    val segmentIndex: Int,
    val widths: List<*>,
    val edgeConfig: ChatMarkdownTableSegment,
    val isLast: TableHighlightState,
    val activeColor: Color,
    val inactiveColor: Color,
    val strokeWidth: Float,
    val EdgeEnding: TableColumnLayout,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val active = isLast.active

        // A segmentCount below 1 is treated as 1 to avoid dividing by zero. Example: segmentCount
        // 3, dashCount 3 and weights 1, 1, 1 give dividers at one third and two thirds of the
        // width. A dashCount of 0 or 1 draws no dividers.
        val totalWidthPx = if (segmentCount < 1) 1f else segmentCount.toFloat()
        var accumulatedWeight = 0f
        for (i in 0 until (dashCount - 1).coerceAtLeast(0)) {
            accumulatedWeight += EdgeEnding.weights[i].toFloat()
            val dividerX = scope.size.width * (accumulatedWeight / totalWidthPx)
            scope.drawLine(
                color = if (active) activeColor else inactiveColor,
                start = Offset(dividerX, 0f),
                end = Offset(dividerX, scope.size.height),
                strokeWidth = strokeWidth,
            )
        }
        if (segmentIndex < widths.lastIndex || !edgeConfig.isClosed) {
            // Offsetting by half the stroke keeps the whole line inside the bottom edge.
            val halfStroke = strokeWidth / 2f
            scope.drawLine(
                color = if (active) activeColor else inactiveColor,
                start = Offset(0f, scope.size.height - halfStroke),
                end = Offset(scope.size.width, scope.size.height - halfStroke),
                strokeWidth = strokeWidth,
            )
        }
    }
}
