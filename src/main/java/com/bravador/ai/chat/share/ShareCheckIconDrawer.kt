/*
 * Draws a share screen glyph into a DrawScope as a plain function value, chosen by style and
 * checked. Style 0 gives a circle sized to the drawing area. Any other style gives two stroked
 * lines placed at fractions of the width and height, so the line glyph scales with its canvas. The
 * colour applies to outlines and lines, while the checked tick is always white on black.
 */
package com.bravador.ai.chat.share

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

internal class ShareCheckIconDrawer(
    private val color: Color,
    private val style: Int,
    private val checked: Boolean,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) = with(scope) {
        when (style) {
            // Round selection mark: filled with a tick when checked, outlined otherwise.
            0 -> {
                if (checked) {
                    // drawCircle with no radius or centre fills the largest circle that fits the
                    // area, centred in it; the outline below reuses that circle.
                    drawCircle(Color.Black)
                    drawCircle(
                        color = color,
                        style = Stroke(width = 0.5.dp.toPx()),
                    )
                    // The tick is sized from a fixed 12dp rather than from the canvas, so it spans
                    // 12dp wide whatever the mark's size.
                    val radius = 12.dp.toPx() / 2
                    val path = Path().apply {
                        // Tracing the tick with radius 6dp: it starts 6dp left of centre, goes
                        // down to 2dp left and 3.9dp below, then up to 6dp right and 3.9dp above.
                        moveTo(center.x - radius, center.y)
                        lineTo(center.x - radius / 3, center.y + radius * 0.65f)
                        lineTo(center.x + radius, center.y - radius * 0.65f)
                    }
                    drawPath(
                        path = path,
                        color = Color.White,
                        style = Stroke(
                            width = 1.dp.toPx(),
                            cap = StrokeCap.Round,
                        ),
                    )
                } else {
                    drawCircle(
                        color = color,
                        style = Stroke(width = 1.2.dp.toPx()),
                    )
                }
            }
            // Line glyph: a cross when checked, a left chevron otherwise.
            else -> {
                // Any non-zero style lands here, and both line glyphs share this stroke width.
                val strokeWidth = 1.7.dp.toPx()
                if (checked) {
                    // The two strokes join opposite corners of a square inset 28% on every side.
                    drawLine(
                        color = color,
                        start = Offset(size.width * 0.28f, size.height * 0.28f),
                        end = Offset(size.width * 0.72f, size.height * 0.72f),
                        strokeWidth = strokeWidth,
                        cap = StrokeCap.Round,
                    )
                    drawLine(
                        color = color,
                        start = Offset(size.width * 0.72f, size.height * 0.28f),
                        end = Offset(size.width * 0.28f, size.height * 0.72f),
                        strokeWidth = strokeWidth,
                        cap = StrokeCap.Round,
                    )
                } else {
                    // Both strokes meet at (36%, 50%), which forms the chevron's point on the
                    // left.
                    drawLine(
                        color = color,
                        start = Offset(size.width * 0.62f, size.height * 0.24f),
                        end = Offset(size.width * 0.36f, size.height * 0.5f),
                        strokeWidth = strokeWidth,
                        cap = StrokeCap.Round,
                    )
                    drawLine(
                        color = color,
                        start = Offset(size.width * 0.36f, size.height * 0.5f),
                        end = Offset(size.width * 0.62f, size.height * 0.76f),
                        strokeWidth = strokeWidth,
                        cap = StrokeCap.Round,
                    )
                }
            }
        }
    }
}
