/*
 * Draws one entry's part of a timeline. It draws a vertical line at x = 5dp, then a path that
 * bends from that line into a short horizontal stub at bottomY. bottomY and strokeWidth arrive as
 * dp numbers and are converted to pixels with the scope's density. Index and the items list only
 * decide whether the entry is the first or the last one.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

// Draws the vertical timeline segment of one entry and the rounded elbow that joins it to the entry.
class TimelineLineDraw(
    val bottomY: Float,
    val strokeWidth: Float,
    val lineColor: Color,
    val index: Int,
    val items: List<*>,
) : (DrawScope) -> Unit {
    override fun invoke(value: DrawScope) {
        val drawScope = value
        val centerX = drawScope.run {
            Dp(5f).toPx()
        }
        val cappedBottomY = drawScope.run {
            // bottomY is capped at the canvas height so the elbow stays inside. For example, with
            // bottomY 40 at density 2 (80px) on a 60px-tall canvas, the elbow sits at 60px.
            Dp(bottomY).toPx()
        }.coerceAtMost(drawScope.size.height)
        val nodeRadius = drawScope.run {
            // Despite its name, this value is the stroke width in pixels, shared by the line and
            // the elbow path.
            Dp(strokeWidth).toPx()
        }
        // The first entry starts 3dp below the top edge; every other entry starts at 0 so it joins
        // the previous entry's line.
        val topStart = if (index == 0) {
            drawScope.run { Dp(3f).toPx() }
        } else {
            0f
        }
        // The last entry stops at its elbow; the others run to the bottom edge.
        val bottomEnd = if (index == items.lastIndex) {
            cappedBottomY
        } else {
            drawScope.size.height
        }
        val r = lineColor
        drawScope.drawLine(
            color = r,
            start = Offset(centerX, topStart),
            end = Offset(centerX, bottomEnd),
            strokeWidth = nodeRadius,
        )
        val path = Path()
        val endX = centerX + drawScope.run { Dp(6f).toPx() }
        // The curve starts 9dp above the elbow, clamped to 0 on the next line. At density 1 with
        // cappedBottomY 5, rr is -4, so the curve starts at the top.
        val rr = cappedBottomY - drawScope.run { Dp(9f).toPx() }
        path.moveTo(centerX, if (rr < 0f) 0f else rr)
        // Using the corner point (centerX, cappedBottomY) as the control point rounds the turn
        // from vertical to horizontal. The curve ends 6dp right of the line, at 11dp.
        path.quadraticTo(centerX, cappedBottomY, endX, cappedBottomY)
        // The stub ends at an absolute x of 17dp, not at an offset from centerX.
        path.lineTo(drawScope.run { Dp(17f).toPx() }, cappedBottomY)
        // Only this path gets round caps; the drawLine above uses the default cap.
        drawScope.drawPath(
            path = path,
            color = r,
            style = Stroke(
                width = nodeRadius,
                cap = StrokeCap.Round
            )
        )
    }
}
