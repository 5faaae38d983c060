/*
 * Draws a chat bubble's fill or outline as a one-argument draw callback, with the behaviour fixed
 * by the constructor used. The assistant-part constructor sets kind 0, which fills a rounded
 * rectangle in a DrawScope. The user-border constructor sets kind 1, which draws the wrapped
 * content through a ContentDrawScope and strokes an outline over it. The argument must be the
 * scope type that matches the kind, or the cast throws.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.bravador.ai.chat.rendering.policy.ChatAssistantBubblePart

/**
 * color is a packed value turned into a Color through toULong. width and cornerRadius are read as
 * dp in kind 0 but as pixels in kind 1.
 */
class BubbleDrawLambda private constructor(
    private val kind: Int,
    private val color: Long,
    private val width: Float,
    private val cornerRadius: Float,
    private val shape: Any
) : (Any?) -> Any? {

    constructor(width: Float, shape: ChatAssistantBubblePart, cornerRadius: Float, color: Long)
        : this(0, color, width, cornerRadius, shape)

    constructor(color: Long, width: Float, cornerRadius: Float, shape: UserBubbleBorder)
        : this(1, color, width, cornerRadius, shape)

    override fun invoke(p1: Any?): Any? {
        if (kind == 0) {
            val part = shape as ChatAssistantBubblePart
            val drawScopeBubble = p1 as DrawScope
            // A zero-height part returns before any path is built, so nothing is drawn.
            if (drawScopeBubble.size.height == 0f) {
                return Unit
            }

            val outlineWidth = with(drawScopeBubble) { Dp(width).toPx() }
            val isLeftToRight = drawScopeBubble.layoutDirection == LayoutDirection.Ltr

            // The fill is one outline width wider than the scope. In left-to-right layouts it
            // starts at minus that width, so the extra lies on the left; otherwise it starts at 0
            // and the extra lies on the right. A 2 dp width at density 2 on a 100 px wide
            // left-to-right scope gives left -4 and right 100.
            val bubbleWidth = outlineWidth + drawScopeBubble.size.width
            val height = drawScopeBubble.size.height
            val alignedLeft = if (isLeftToRight) -outlineWidth else 0f
            // The 12 dp radius applies only when the part allows it and the height is at most
            // cornerRadius dp. With cornerRadius 40 at density 2 the limit is 80 px, so a 60 px
            // tall part gets 12 dp and a 90 px one gets 18 dp.
            val cornerRadiusValue =
                if (part.allowCompactRadius && height <= with(drawScopeBubble) { Dp(cornerRadius).toPx() }) 12.dp else 18.dp
            // Each flag rounds or squares a whole pair of corners, top or bottom, and both corners
            // of a pair share one radius.
            val topEndPx = if (part.roundTop) with(drawScopeBubble) { cornerRadiusValue.toPx() } else 0f
            val topEndCorner = CornerRadius(topEndPx, topEndPx)
            val bottomEndPx = if (part.roundBottom) with(drawScopeBubble) { cornerRadiusValue.toPx() } else 0f
            val bottomEndCorner = CornerRadius(bottomEndPx, bottomEndPx)

            val path = Path()
            path.addRoundRect(
                RoundRect(
                    rect = Rect(
                        left = alignedLeft,
                        top = 0f,
                        right = alignedLeft + bubbleWidth,
                        bottom = height
                    ),
                    topLeft = topEndCorner,
                    topRight = topEndCorner,
                    bottomRight = bottomEndCorner,
                    bottomLeft = bottomEndCorner
                )
            )

            drawScopeBubble.drawPath(
                path = path,
                color = Color(color.toULong())
            )
            return Unit
        }

        // kind == 1: border stroke drawn over the content
        val userShape = shape as UserBubbleBorder
        val drawScopeContent = p1 as ContentDrawScope
        drawScopeContent.drawContent()

        // The stroke is centred on the path, so the edges are inset by half its width. Clamping
        // keeps right and bottom from falling below that inset when the box is smaller than the
        // stroke, so the path cannot invert.
        val halfBorder = width / 2f
        var bRight = drawScopeContent.size.width - halfBorder
        if (bRight < halfBorder) bRight = halfBorder
        var bBottom = drawScopeContent.size.height - halfBorder
        if (bBottom < halfBorder) bBottom = halfBorder

        // The radius is capped at half the inset width and height, then floored at zero. A 100x30
        // px box with a 2 px stroke gives bRight 99 and bBottom 29, so the caps are 49 and 14 and
        // a radius of 20 becomes 14.
        var adjustedCornerRadius = cornerRadius
        val maxCornerX = (bRight - halfBorder) / 2f
        val maxCornerY = (bBottom - halfBorder) / 2f
        if (adjustedCornerRadius > maxCornerX) adjustedCornerRadius = maxCornerX
        if (adjustedCornerRadius > maxCornerY) adjustedCornerRadius = maxCornerY
        if (adjustedCornerRadius < 0f) adjustedCornerRadius = 0f

        val path = Path()
        val isOpenStart = userShape.roundTop
        val isOpenEnd = userShape.roundBottom

        // With both flags set, the outline is closed and each corner is a quadratic curve
        // controlled by the box corner.
        if (isOpenStart && isOpenEnd) {
            path.moveTo(halfBorder, halfBorder + adjustedCornerRadius)
            path.quadraticTo(halfBorder, halfBorder, halfBorder + adjustedCornerRadius, halfBorder)
            path.lineTo(bRight - adjustedCornerRadius, halfBorder)
            path.quadraticTo(bRight, halfBorder, bRight, halfBorder + adjustedCornerRadius)
            path.lineTo(bRight, bBottom - adjustedCornerRadius)
            path.quadraticTo(bRight, bBottom, bRight - adjustedCornerRadius, bBottom)
            path.lineTo(halfBorder + adjustedCornerRadius, bBottom)
            path.quadraticTo(halfBorder, bBottom, halfBorder, bBottom - adjustedCornerRadius)
            path.close()
        } else if (isOpenStart) {
            // With only roundTop set, the path is open: it runs from the bottom-left up, over the
            // rounded top and down to the bottom-right, leaving the bottom edge undrawn.
            path.moveTo(halfBorder, bBottom)
            path.lineTo(halfBorder, halfBorder + adjustedCornerRadius)
            path.quadraticTo(halfBorder, halfBorder, halfBorder + adjustedCornerRadius, halfBorder)
            path.lineTo(bRight - adjustedCornerRadius, halfBorder)
            path.quadraticTo(bRight, halfBorder, bRight, halfBorder + adjustedCornerRadius)
            path.lineTo(bRight, bBottom)
        } else if (isOpenEnd) {
            path.moveTo(halfBorder, halfBorder)
            path.lineTo(halfBorder, bBottom - adjustedCornerRadius)
            path.quadraticTo(halfBorder, bBottom, halfBorder + adjustedCornerRadius, bBottom)
            path.lineTo(bRight - adjustedCornerRadius, bBottom)
            path.quadraticTo(bRight, bBottom, bRight, bBottom - adjustedCornerRadius)
            path.lineTo(bRight, halfBorder)
        } else {
            // With neither flag set, only the left and right sides are drawn, as two separate
            // vertical strokes.
            path.moveTo(halfBorder, halfBorder)
            path.lineTo(halfBorder, bBottom)
            path.moveTo(bRight, halfBorder)
            path.lineTo(bRight, bBottom)
        }

        // Stroking after drawContent puts the border on top of the content.
        drawScopeContent.drawPath(
            path = path,
            color = Color(color.toULong()),
            style = Stroke(width = width)
        )
        return Unit
    }
}
