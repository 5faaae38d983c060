/*
 * Draws one of nine small vector icons into a Compose draw scope, chosen by the integer variant
 * fixed at construction and painted in the stored color. The callback's single argument is cast to
 * DrawScope, or to ContentDrawScope for variant 4, and all drawing happens directly on it. Shape
 * coordinates are fractions of the scope's size, so each icon scales with its bounds. Most stroke
 * widths are fixed dp values converted to pixels, while the page icon derives its stroke from the
 * size instead.
 */
package com.bravador.ai

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import navigation.ValueCallback2

/**
 * Holds only the color and the variant selector. Both are immutable, so one instance always draws
 * the same icon, and a different icon needs a new instance.
 */
class IconDrawer(
    val color: Color,
    val variant: Int
) : ValueCallback2 {
    /**
     * The argument must be the scope for the chosen variant: a null or wrong-typed value makes the
     * cast throw before anything is drawn. Any variant outside 0 to 8, negative ones included,
     * falls through to the sparkle branch.
     */
    override fun invoke(o: Any?): Any {
        when (variant) {
            // Grid of four rounded squares
            0 -> {
                val drawScope = o as DrawScope
                // Stroke width is fixed in dp, so the outline keeps the same thickness however
                // large the grid is drawn.
                val strokeWidth = with(drawScope) { 2f.dp.toPx() }
                for (row in 0 until 2) {
                    for (col in 0 until 2) {
                        // Each square is 28% of the size and the row or column step is 44%. At a
                        // width of 100 the columns span 14 to 42 and 58 to 86, leaving equal
                        // 14-pixel margins on both sides and a 16-pixel gap between them.
                        drawScope.drawRoundRect(
                            color = color,
                            topLeft = Offset(
                                x = col * (drawScope.size.width * 0.44f) + (drawScope.size.width * 0.14f),
                                y = row * (drawScope.size.height * 0.44f) + (drawScope.size.height * 0.14f)
                            ),
                            size = Size(
                                width = drawScope.size.width * 0.28f,
                                height = drawScope.size.height * 0.28f
                            ),
                            cornerRadius = CornerRadius(drawScope.size.width * 0.05f),
                            style = Stroke(width = strokeWidth)
                        )
                    }
                }
            }

            // Three horizontal lines
            1 -> {
                val drawScope = o as DrawScope
                // The outer lines sit at 8% and 92% rather than at the edges, so part of the
                // stroke stays inside the bounds instead of being cut in half.
                val strokeWidth = with(drawScope) { 1.7f.dp.toPx() }
                // Round caps extend each line by half the stroke width past its endpoints at 0 and
                // the full width.
                val strokeCap = StrokeCap.Round
                for (rowRatio in listOf(0.08f, 0.5f, 0.92f)) {
                    val y = drawScope.size.height * rowRatio
                    drawScope.drawLine(
                        color = color,
                        start = Offset(0f, y),
                        end = Offset(drawScope.size.width, y),
                        strokeWidth = strokeWidth,
                        cap = strokeCap
                    )
                }
            }

            // Typing dots
            2 -> {
                val drawScope = o as DrawScope
                // The 3.5 dp figure is treated as a diameter and halved to get the radius.
                val dotRadius = with(drawScope) { 3.5f.dp.toPx() } / 2f
                var radius = dotRadius
                // Clamping the radius to half the height keeps every dot inside a short scope. The
                // dot gap is not clamped.
                if (radius > drawScope.size.height / 2f) radius = drawScope.size.height / 2f
                val dotGap = with(drawScope) { 4f.dp.toPx() }
                // Total span of three dots plus two gaps, used to centre the row horizontally.
                val totalWidth = (radius * 2f * 3f) + (dotGap * 2f)
                // Adding the radius turns the row's left edge into the first dot's centre. With
                // density 1, width 40 and height 10: radius 1.75, gap 4, total 18.5, start 20 −
                // 9.25 + 1.75 = 12.5, giving centres at 12.5, 20 and 27.5, so the middle dot lands
                // exactly at mid-width.
                val startX = (drawScope.size.width / 2f) - (totalWidth / 2f) + radius
                for (index in 0 until 3) {
                    drawScope.drawCircle(
                        color = color,
                        radius = radius,
                        center = Offset(
                            x = startX + index * ((radius * 2f) + dotGap),
                            y = drawScope.size.height / 2f
                        )
                    )
                }
            }

            // Page icon
            3 -> {
                val drawScope = o as DrawScope
                // Unlike the other icons, the stroke here scales with the smaller side instead of
                // using a fixed dp value.
                val strokeWidth = drawScope.size.minDimension * 0.086f

                // The floor is in raw pixels, not dp. A 24-pixel icon yields 2.064, which is
                // raised to 2.2.
                val sw = if (strokeWidth < 2.2f) 2.2f else strokeWidth

                // Outline with folded corner
                drawScope.drawLine(
                    color = color,
                    start = Offset(drawScope.size.width * 0.1f, drawScope.size.height * 0.06f),
                    end = Offset(drawScope.size.width * 0.58f, drawScope.size.height * 0.06f),
                    strokeWidth = sw,
                    cap = StrokeCap.Square
                )
                // The diagonal from (0.58, 0.06) to (0.88, 0.28) cuts off the top-right corner.
                // Together with the other four segments it forms a closed outline. Square caps
                // make adjacent segments overlap at each vertex so no corner is left notched.
                drawScope.drawLine(
                    color = color,
                    start = Offset(drawScope.size.width * 0.58f, drawScope.size.height * 0.06f),
                    end = Offset(drawScope.size.width * 0.88f, drawScope.size.height * 0.28f),
                    strokeWidth = sw,
                    cap = StrokeCap.Square
                )
                // The right edge starts at the end of the diagonal, not at the top, which keeps
                // the clipped corner.
                drawScope.drawLine(
                    color = color,
                    start = Offset(drawScope.size.width * 0.88f, drawScope.size.height * 0.28f),
                    end = Offset(drawScope.size.width * 0.88f, drawScope.size.height * 0.94f),
                    strokeWidth = sw,
                    cap = StrokeCap.Square
                )
                // The bottom edge runs right to left, continuing the outline in order.
                drawScope.drawLine(
                    color = color,
                    start = Offset(drawScope.size.width * 0.88f, drawScope.size.height * 0.94f),
                    end = Offset(drawScope.size.width * 0.1f, drawScope.size.height * 0.94f),
                    strokeWidth = sw,
                    cap = StrokeCap.Square
                )
                // The left edge closes the outline back at its starting point (0.1, 0.06).
                drawScope.drawLine(
                    color = color,
                    start = Offset(drawScope.size.width * 0.1f, drawScope.size.height * 0.94f),
                    end = Offset(drawScope.size.width * 0.1f, drawScope.size.height * 0.06f),
                    strokeWidth = sw,
                    cap = StrokeCap.Square
                )

                // The fold
                drawScope.drawLine(
                    color = color,
                    start = Offset(drawScope.size.width * 0.58f, drawScope.size.height * 0.06f),
                    end = Offset(drawScope.size.width * 0.58f, drawScope.size.height * 0.28f),
                    strokeWidth = sw,
                    cap = StrokeCap.Square
                )
                // This segment and the previous one form the inner sides of the folded triangle,
                // meeting at (0.58, 0.28).
                drawScope.drawLine(
                    color = color,
                    start = Offset(drawScope.size.width * 0.58f, drawScope.size.height * 0.28f),
                    end = Offset(drawScope.size.width * 0.88f, drawScope.size.height * 0.28f),
                    strokeWidth = sw,
                    cap = StrokeCap.Square
                )

                // Inner marks
                drawScope.drawLine(
                    color = color,
                    start = Offset(drawScope.size.width * 0.3f, drawScope.size.height * 0.4f),
                    end = Offset(drawScope.size.width * 0.3f, drawScope.size.height * 0.52f),
                    strokeWidth = sw,
                    cap = StrokeCap.Square
                )
                // This segment and the next two form one connected polyline through (0.28, 0.76),
                // (0.42, 0.68), (0.62, 0.68) and (0.74, 0.76). Each segment starts where the
                // previous one ends.
                drawScope.drawLine(
                    color = color,
                    start = Offset(drawScope.size.width * 0.28f, drawScope.size.height * 0.76f),
                    end = Offset(drawScope.size.width * 0.42f, drawScope.size.height * 0.68f),
                    strokeWidth = sw,
                    cap = StrokeCap.Square
                )
                drawScope.drawLine(
                    color = color,
                    start = Offset(drawScope.size.width * 0.42f, drawScope.size.height * 0.68f),
                    end = Offset(drawScope.size.width * 0.62f, drawScope.size.height * 0.68f),
                    strokeWidth = sw,
                    cap = StrokeCap.Square
                )
                drawScope.drawLine(
                    color = color,
                    start = Offset(drawScope.size.width * 0.62f, drawScope.size.height * 0.68f),
                    end = Offset(drawScope.size.width * 0.74f, drawScope.size.height * 0.76f),
                    strokeWidth = sw,
                    cap = StrokeCap.Square
                )
            }

            // Bottom divider drawn over the content
            4 -> {
                // This variant only works when invoked with a content scope. A plain DrawScope
                // fails the cast.
                val drawScope = o as ContentDrawScope
                // Drawing the content first places the divider on top of it. Calling it later
                // would paint the content over the line.
                drawScope.drawContent()

                // The divider is inset by 12 dp at each end.
                val borderWidth = with(drawScope) { 12f.dp.toPx() }
                // Offsetting by half a pixel centres the 1-pixel stroke on the bottom pixel row,
                // so it is neither split across two rows nor pushed outside the bounds.
                val y = drawScope.size.height - 0.5f
                drawScope.drawLine(
                    color = color,
                    start = Offset(borderWidth, y),
                    end = Offset(drawScope.size.width - borderWidth, y),
                    strokeWidth = 1f,
                )
            }

            // Check icon
            5 -> {
                val drawScope = o as DrawScope
                // The path is open with three points. It is stroked, never filled, so the missing
                // closing segment is not drawn.
                val path = Path().apply {
                    moveTo(drawScope.size.width * 0.20f, drawScope.size.height * 0.55f)
                    lineTo(drawScope.size.width * 0.42f, drawScope.size.height * 0.75f)
                    lineTo(drawScope.size.width * 0.82f, drawScope.size.height * 0.28f)
                }
                // Round joins smooth the single bend at (0.42, 0.75) to match the round end caps.
                drawScope.drawPath(
                    path = path,
                    color = color,
                    style = Stroke(
                        width = with(drawScope) { 2.4f.dp.toPx() },
                        cap = StrokeCap.Round,
                        join = StrokeJoin.Round
                    )
                )
            }

            // Up arrow
            6 -> {
                // The shaft and both heads share one width and the apex point, so their round caps
                // overlap into a single rounded tip.
                val drawScope = o as DrawScope
                val width = with(drawScope) { 2.4f.dp.toPx() }
                drawScope.drawLine(
                    color = color,
                    start = Offset(drawScope.size.width * 0.5f, drawScope.size.height * 0.82f),
                    end = Offset(drawScope.size.width * 0.5f, drawScope.size.height * 0.18f),
                    strokeWidth = width,
                    cap = StrokeCap.Round
                )
                // Each head reaches 27% of the width and 27% of the height from the apex, so on a
                // square scope both sit at 45 degrees.
                drawScope.drawLine(
                    color = color,
                    start = Offset(drawScope.size.width * 0.5f, drawScope.size.height * 0.18f),
                    end = Offset(drawScope.size.width * 0.23f, drawScope.size.height * 0.45f),
                    strokeWidth = width,
                    cap = StrokeCap.Round
                )
                drawScope.drawLine(
                    color = color,
                    start = Offset(drawScope.size.width * 0.5f, drawScope.size.height * 0.18f),
                    end = Offset(drawScope.size.width * 0.77f, drawScope.size.height * 0.45f),
                    strokeWidth = width,
                    cap = StrokeCap.Round
                )
            }

            // Chevron icon
            7 -> {
                // The apex is on the left at (0.28, 0.5), so the chevron points left. The two arms
                // mirror each other around mid-height.
                val drawScope = o as DrawScope
                val width = with(drawScope) { 1.6f.dp.toPx() }
                drawScope.drawLine(
                    color = color,
                    start = Offset(drawScope.size.width * 0.72f, drawScope.size.height * 0.06f),
                    end = Offset(drawScope.size.width * 0.28f, drawScope.size.height * 0.5f),
                    strokeWidth = width,
                    cap = StrokeCap.Round
                )
                drawScope.drawLine(
                    color = color,
                    start = Offset(drawScope.size.width * 0.28f, drawScope.size.height * 0.5f),
                    end = Offset(drawScope.size.width * 0.72f, drawScope.size.height * 0.94f),
                    strokeWidth = width,
                    cap = StrokeCap.Round
                )
            }

            // Clock icon on a 24-unit grid
            8 -> {
                val drawScope = o as DrawScope
                val width = with(drawScope) { 1.8f.dp.toPx() }
                // The radius uses the smaller side so the circle stays inside non-square bounds.
                // The centre uses each axis separately. On the 24-unit grid the circle has radius
                // 10 around (12, 12).
                drawScope.drawCircle(
                    color = color,
                    radius = drawScope.size.minDimension * 10f / 24f,
                    center = Offset(drawScope.size.width * 12f / 24f, drawScope.size.height * 12f / 24f),
                    style = Stroke(width = width)
                )
                // Hand from (12, 6) down to the centre.
                drawScope.drawLine(
                    color = color,
                    start = Offset(drawScope.size.width * 12f / 24f, drawScope.size.height * 6f / 24f),
                    end = Offset(drawScope.size.width * 12f / 24f, drawScope.size.height * 12f / 24f),
                    strokeWidth = width,
                    cap = StrokeCap.Round
                )
                // Second hand from the centre out to (16, 14), drawn after the first so both meet
                // at the shared round-capped centre.
                drawScope.drawLine(
                    color = color,
                    start = Offset(drawScope.size.width * 12f / 24f, drawScope.size.height * 12f / 24f),
                    end = Offset(drawScope.size.width * 16f / 24f, drawScope.size.height * 14f / 24f),
                    strokeWidth = width,
                    cap = StrokeCap.Round
                )
            }

            // Three sparkles of decreasing size
            else -> {
                val drawScope = o as DrawScope
                // The largest sparkle is centred at (0.38, 0.46). Its last two arguments scale
                // with the smaller side, at 0.32 and 0.075.
                IconShapes.drawSparkle(
                    drawScope,
                    color,
                    drawScope.size.width * 0.38f,
                    drawScope.size.height * 0.46f,
                    drawScope.size.minDimension * 0.32f,
                    drawScope.size.minDimension * 0.075f
                )
                // The smallest sparkle sits at the upper right, with scale factors 0.14 and 0.035.
                IconShapes.drawSparkle(
                    drawScope,
                    color,
                    drawScope.size.width * 0.76f,
                    drawScope.size.height * 0.24f,
                    drawScope.size.minDimension * 0.14f,
                    drawScope.size.minDimension * 0.035f
                )
                // The middle-sized sparkle sits at the lower right, with scale factors 0.18 and
                // 0.045.
                IconShapes.drawSparkle(
                    drawScope,
                    color,
                    drawScope.size.width * 0.7f,
                    drawScope.size.height * 0.76f,
                    drawScope.size.minDimension * 0.18f,
                    drawScope.size.minDimension * 0.045f
                )
            }
        }
        // The callback must return a value, so Unit is returned after every branch has drawn.
        return Unit
    }
}
