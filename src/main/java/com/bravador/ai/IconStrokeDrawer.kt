/*
 * Draws one of two icon decorations, chosen by kind. Kind 0 paints a thick diagonal stroke with a
 * thinner stroke of the second color on top. Any other kind draws the wrapped content first and
 * then two nested rounded outlines over it. Colors arrive as packed Long values and become Compose
 * Colors through toULong.
 */
package com.bravador.ai

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/** 按 kind 绘制两条斜线，或在内容之上绘制两层圆角描边。 */
class IconStrokeDrawer(
    val firstColor: Long,
    val secondColor: Long,
    val kind: Int,
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        // The argument is cast according to kind, so kind 0 needs a DrawScope and any other kind
        // needs a ContentDrawScope; a mismatched value throws ClassCastException.
        when (kind) {
            0 -> {
                val drawScope = value as DrawScope
                // Endpoints are given on a 1024-unit grid and run from lower left to upper right.
                val primary = iconOffset(drawScope, 138f, 886f)
                val secondary = iconOffset(drawScope, 886f, 138f)
                drawScope.drawLine(
                    color = Color(firstColor.toULong()),
                    start = primary,
                    end = secondary,
                    strokeWidth = iconScale(210f, 1024f, drawScope.size.width.toRawBits()),
                    cap = StrokeCap.Round,
                )
                // This line is drawn after the first, so it lies on top. Its ends sit 30 grid
                // units further in (168 against 138) and its width is 72 against 210, which leaves
                // a rim of the first color showing.
                val secondPrimary = iconOffset(drawScope, 168f, 856f)
                val secondSecondary = iconOffset(drawScope, 856f, 168f)
                drawScope.drawLine(
                    color = Color(secondColor.toULong()),
                    start = secondPrimary,
                    end = secondSecondary,
                    strokeWidth = iconScale(72f, 1024f, drawScope.size.width.toRawBits()),
                    cap = StrokeCap.Round,
                )
            }
            else -> {
                val drawScope = value as ContentDrawScope
                drawScope.drawContent()
                val outerStrokePx = with(drawScope) { 0.8f.dp.toPx() }
                val innerStrokePx = with(drawScope) { 0.75f.dp.toPx() }
                // The inner outline is inset by the outer stroke width; for a 100x40 px box with a
                // 2 px arc it spans 96x36 from (2,2) with radius 18, against radius 20 outside.
                // Clamping at zero covers tiny boxes.
                val arc = outerStrokePx.coerceAtLeast(0f)
                val centerY = drawScope.size.height / 2f
                drawScope.drawRoundRect(
                    color = Color(firstColor.toULong()),
                    topLeft = Offset(arc, arc),
                    size = Size(
                        width = (drawScope.size.width - 2f * arc).coerceAtLeast(0f),
                        height = (drawScope.size.height - 2f * arc).coerceAtLeast(0f),
                    ),
                    cornerRadius = CornerRadius((centerY - arc).coerceAtLeast(0f)),
                    style = Stroke(width = innerStrokePx),
                )
                // Without topLeft or size, this outline covers the whole draw area.
                drawScope.drawRoundRect(
                    color = Color(secondColor.toULong()),
                    cornerRadius = CornerRadius(centerY),
                    style = Stroke(width = outerStrokePx),
                )
            }
        }
    }
}
