/*
 * Builds the outline of a speech bubble: a rounded rectangle joined with a triangular arrow. The
 * arrow sits on the top edge when pointsUp is true and on the bottom edge otherwise, with its tip
 * at center or mid-width.
 */
package com.bravador.ai.chat

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

private class ChatSelectionBubbleShape(
    val pointsUp: Boolean,
    val center: Float?,
) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val arrowHeight = with(density) { 8.dp.toPx() }
        val radius = with(density) { 18.dp.toPx() }
        // The arrow takes an 8 dp strip at the top or the bottom, and the body fills the remaining
        // height.
        val bodyTop = if (pointsUp) arrowHeight else 0f
        val bodyBottom = if (pointsUp) size.height else size.height - arrowHeight
        // The tip is clamped to keep the arrow base off the rounded corners, within 26 dp of each
        // edge. When the width is under 52 dp, the upper bound is raised to the lower bound, so
        // the tip sits at 26 dp.
        val tipX = (center ?: size.width / 2).coerceIn(
            radius + arrowHeight,
            (size.width - radius - arrowHeight).coerceAtLeast(radius + arrowHeight),
        )
        val body = Path().apply {
            addRoundRect(
                RoundRect(
                    rect = Rect(0f, bodyTop, size.width, bodyBottom),
                    cornerRadius = CornerRadius(radius),
                ),
            )
        }
        val arrow = Path().apply {
            // The base starts 1 px inside the body so the union overlaps instead of meeting at a
            // hairline.
            moveTo(tipX - arrowHeight, if (pointsUp) bodyTop + 1f else bodyBottom - 1f)
            lineTo(tipX, if (pointsUp) 0f else size.height)
            lineTo(tipX + arrowHeight, if (pointsUp) bodyTop + 1f else bodyBottom - 1f)
            close()
        }
        return Outline.Generic(Path.combine(PathOperation.Union, body, arrow))
    }
}
