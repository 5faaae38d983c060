/*
 * Packs a Long and an integer selector into one reusable callback. For most values of kind, invoke
 * casts its argument to a Compose DrawScope and draws one small icon sized from the canvas,
 * reading color as a packed Compose color. Kind 5 and every kind outside 0–22 instead treat color
 * as a number to log. They pass a probe time or a completion Throwable to
 * ChatFgsDiagnostics.record. Each drawing helper is a private DrawScope extension that reads only
 * color and the scope's size and density, so one instance can be invoked many times with no state
 * carried between calls.
 */
package com.bravador.ai.chat

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.bravador.ai.dpToPx
import com.bravador.ai.scaleFromIntBits
import java.util.concurrent.CancellationException
import navigation.ValueCallback2

/**
 * Shared callback: [kind] selects which icon is drawn on a canvas, or which
 * diagnostic event is recorded. [color] is either the packed draw color or the
 * numeric value attached to the diagnostic event.
 */
internal class ChatIconDrawer(
    val color: Long,
    val kind: Int
) : ValueCallback2 {
    /**
     * Fixes kind at 5, so instances built this way always take the sample branch, where color is
     * logged as service_epoch.
     */
    constructor(diagnostics: ChatFgsDiagnostics, color: Long) : this(color, 5)

    /**
     * param is cast according to kind, so passing the wrong type for a kind throws
     * ClassCastException instead of doing nothing. Draw branches yield the helper's Unit, so the
     * result is never null.
     */
    override fun invoke(param: Any?): Any = when (kind) {
        0 -> (param as DrawScope).drawCornerArrow()
        1 -> (param as DrawScope).drawChevronDown()
        2 -> (param as DrawScope).drawCloseCross()
        3 -> (param as DrawScope).drawChevronRight()
        4 -> (param as DrawScope).drawCheckmark()
        5 -> {
            // param must be a non-null Long here; null or a boxed Int fails this cast.
            val probeMs = param as Long
            ChatFgsDiagnostics.record(ChatFgsDiagnosticRecorder.Action.Sample, "service_epoch" to color, "main_probe_ms" to probeMs)
            // The explicit Unit keeps this branch's value independent of whatever record returns.
            Unit
        }

        6 -> (param as DrawScope).drawCloseX()
        7 -> (param as DrawScope).drawFullCross()
        8 -> (param as DrawScope).drawDiagonalArrow()
        9 -> (param as DrawScope).drawInsetCross()
        10 -> (param as DrawScope).drawFolder()
        11 -> (param as DrawScope).drawGlobe()
        12 -> (param as DrawScope).drawCopy()
        13 -> (param as DrawScope).drawSearch()
        14 -> (param as DrawScope).drawKeyboard()
        15 -> (param as DrawScope).drawCircleAndTicks()
        16 -> (param as DrawScope).drawRoundedFrame()
        17 -> (param as DrawScope).drawBars()
        18 -> (param as DrawScope).drawChevrons()
        19 -> (param as DrawScope).drawParallelLines()
        20 -> (param as DrawScope).drawSlashLines()
        21 -> (param as DrawScope).drawSquareGrid()
        22 -> (param as DrawScope).drawCrossLines()
        else -> {
            // A null param means the work finished normally; otherwise the Throwable's type
            // chooses between cancelled and failed.
            val error = param as Throwable?
            ChatFgsDiagnostics.record(
                when {
                    error == null -> ChatFgsDiagnosticRecorder.Action.BudgetCompleted
                    // On the JVM, coroutine cancellation throws subclasses of
                    // java.util.concurrent.CancellationException, so cancelled coroutine jobs are
                    // counted here rather than as BudgetFailed.
                    error is CancellationException -> ChatFgsDiagnosticRecorder.Action.BudgetCancelled
                    else -> ChatFgsDiagnosticRecorder.Action.BudgetFailed
                },
                "budget_id" to color,
                "budget_completed" to (error == null),
                "budget_cancelled" to (error is CancellationException)
            )
            Unit
        }
    }

    /**
     * Draws a diagonal from bottom-left toward top-right, plus an edge along the top and down the
     * right side with a rounded corner. On 24×24: left 4.32, right 19.68, cornerRadius 3.84,
     * control about 2.12. The top edge ends at x 15.84, the curve ends at (19.68, 8.16), and the
     * diagonal stops near (18.56, 5.44), short of the corner.
     */
    private fun DrawScope.drawCornerArrow() {
        val drawColor = Color(color.toULong())
        val left = size.width * 0.18f
        val right = size.width * 0.82f
        val top = size.height * 0.18f
        val bottom = size.height * 0.82f
        val cornerRadius = size.minDimension * 0.16f
        // Bezier control distance that approximates a quarter circle
        val control = 0.5522848f * cornerRadius
        val path = Path()
        path.moveTo(left, bottom)
        val diagonalInset = 0.29289323f * cornerRadius
        path.lineTo(right - diagonalInset, diagonalInset + top)
        // Starting a new subpath here keeps the diagonal's end from being joined to the top-left
        // corner.
        path.moveTo(left, top)
        val arcStartX = right - cornerRadius
        path.lineTo(arcStartX, top)
        val arcEndY = top + cornerRadius
        // Both control points sit control pixels in from the curve's ends toward the corner, which
        // bends the top edge smoothly into the right edge.
        path.cubicTo(arcStartX + control, top, right, arcEndY - control, right, arcEndY)
        path.lineTo(right, bottom)
        drawPath(path, drawColor, style = Stroke(1.35f.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round))
    }

    /**
     * Downward V from the upper corners at 25% height to the bottom centre at 75%.
     */
    private fun DrawScope.drawChevronDown() {
        val drawColor = Color(color.toULong())
        val path = Path()
        path.moveTo(size.width * 0.16f, size.height * 0.25f)
        path.lineTo(size.width * 0.5f, size.height * 0.75f)
        path.lineTo(size.width * 0.84f, size.height * 0.25f)
        drawPath(path, drawColor, style = Stroke(1.3.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round))
    }

    /**
     * Two full diagonals across the central 68% of the canvas in each direction.
     */
    private fun DrawScope.drawCloseCross() {
        val drawColor = Color(color.toULong())
        val left = size.width * 0.16f
        val right = size.width * 0.84f
        val top = size.height * 0.16f
        val bottom = size.height * 0.84f
        drawLine(drawColor, Offset(left, top), Offset(right, bottom), 1.4.dp.toPx(), StrokeCap.Round)
        drawLine(drawColor, Offset(right, top), Offset(left, bottom), 1.4.dp.toPx(), StrokeCap.Round)
    }

    /**
     * Right-pointing V whose tip sits at 78% of the width and mid-height.
     */
    private fun DrawScope.drawChevronRight() {
        val drawColor = Color(color.toULong())
        val path = Path()
        path.moveTo(size.width * 0.25f, size.height * 0.15f)
        path.lineTo(size.width * 0.78f, size.height * 0.5f)
        path.lineTo(size.width * 0.25f, size.height * 0.85f)
        drawPath(path, drawColor, style = Stroke(1.1.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round))
    }

    private fun DrawScope.drawCheckmark() {
        val drawColor = Color(color.toULong())
        val path = Path()
        // Coordinates are laid out on a 16-unit grid
        val scale = 16f
        // On a 16×16 canvas this first point is (1.25, 7.5). Later y values follow the same
        // size/16 rule, while their x values come from scaleFromIntBits given the width's raw
        // float bits.
        path.moveTo(size.width * 1.25f / scale, size.height * 7.5f / scale)
        path.lineTo(scaleFromIntBits(5.75f, scale, size.width.toRawBits()), size.height * 12.25f / scale)
        path.lineTo(scaleFromIntBits(14f, scale, size.width.toRawBits()), size.height * 3.5f / scale)
        drawPath(path, drawColor, style = Stroke(2.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round))
    }

    /**
     * The inset comes from the smaller side, so both axes get the same margin. On a 40×20 canvas
     * it is 4.8, and the first stroke runs from (4.8, 4.8) to (35.2, 15.2).
     */
    private fun DrawScope.drawCloseX() {
        val drawColor = Color(color.toULong())
        val inset = size.minDimension * 0.24f
        val path = Path()
        path.moveTo(inset, inset)
        path.lineTo(size.width - inset, size.height - inset)
        path.moveTo(size.width - inset, inset)
        path.lineTo(inset, size.height - inset)
        drawPath(path, drawColor, style = Stroke(2.dp.toPx(), cap = StrokeCap.Round))
    }

    /**
     * Corner-to-corner lines; the round caps reach half the stroke width past the canvas corners.
     */
    private fun DrawScope.drawFullCross() {
        val drawColor = Color(color.toULong())
        drawLine(drawColor, Offset.Zero, Offset(size.width, size.height), 1.6f.dp.toPx(), StrokeCap.Round)
        drawLine(drawColor, Offset(size.width, 0f), Offset(0f, size.height), 1.6f.dp.toPx(), StrokeCap.Round)
    }

    /**
     * Arrow pointing to the top-right: a shaft plus two head strokes meeting at (right, top). Each
     * head stroke is shortened by 13% of the width or height, so on 100×100 the top stroke spans x
     * 37–76 and the side stroke spans y 24–63.
     */
    private fun DrawScope.drawDiagonalArrow() {
        val drawColor = Color(color.toULong())
        val left = size.width * 0.24f
        val right = size.width * 0.76f
        val top = 0.24f * size.height
        val bottom = 0.76f * size.height
        val strokeWidth = 0.8.dp.toPx()
        drawLine(drawColor, Offset(left, bottom), Offset(right, top), strokeWidth, StrokeCap.Round)
        drawLine(drawColor, Offset(size.width * 0.13f + left, top), Offset(right, top), strokeWidth, StrokeCap.Round)
        drawLine(drawColor, Offset(right, top), Offset(right, bottom - size.height * 0.13f), strokeWidth, StrokeCap.Round)
    }

    private fun DrawScope.drawInsetCross() {
        val drawColor = Color(color.toULong())
        // The inset is a fixed 3dp whatever the canvas size, so small canvases get proportionally
        // shorter strokes.
        val inset = 3.dp.toPx()
        val start = Offset(inset, inset)
        val end = Offset(size.width - inset, size.height - inset)
        drawLine(drawColor, start, end, 1.6.dp.toPx(), StrokeCap.Round)
        drawLine(drawColor, Offset(start.x, end.y), Offset(end.x, start.y), 1.6.dp.toPx(), StrokeCap.Round)
    }

    /**
     * Folder outline: a body rectangle starting at 32% of the height, and a tab spanning 18%–40%
     * whose lower part overlaps the body's top edge.
     */
    private fun DrawScope.drawFolder() {
        val drawColor = Color(color.toULong())
        val stroke = 1.7.dp.toPx()
        val corner = 2.dp.toPx()
        drawRoundRect(drawColor, Offset(size.width * 0.1f, size.height * 0.32f), Size(size.width * 0.8f, size.height * 0.54f), CornerRadius(corner, corner), style = Stroke(stroke))
        drawRoundRect(drawColor, Offset(size.width * 0.14f, size.height * 0.18f), Size(size.width * 0.34f, size.height * 0.22f), CornerRadius(corner, corner), style = Stroke(stroke))
    }

    /**
     * On a 100×100 canvas the diameter is 78 and topLeft is (11, 11). The horizontal line runs
     * from x 20.36 to 79.64 and the vertical one from y 17.24 to 82.76, both short of the rim.
     */
    private fun DrawScope.drawGlobe() {
        val drawColor = Color(color.toULong())
        val stroke = 2.dp.toPx()
        val diameter = size.minDimension * 0.78f
        val topLeft = Offset((size.width - diameter) / 2f, (size.height - diameter) / 2f)
        drawCircle(drawColor, diameter / 2f, Offset(size.width / 2f, size.height / 2f), style = Stroke(stroke))
        drawLine(drawColor, Offset(diameter * 0.12f + topLeft.x, size.height / 2f), Offset(0.88f * diameter + topLeft.x, size.height / 2f), stroke, StrokeCap.Round)
        drawLine(drawColor, Offset(size.width / 2f, 0.08f * diameter + topLeft.y), Offset(size.width / 2f, 0.92f * diameter + topLeft.y), stroke, StrokeCap.Round)
        val arcInset = diameter * 0.23f
        val arcWidth = diameter * 0.54f
        // The two arcs share one oval 42.12 wide (x 28.94–71.06 on 100×100). Compose measures
        // angles clockwise from 3 o'clock, so 92°–268° traces the left side and -88°–88° the
        // right, leaving 4° gaps at top and bottom.
        drawArc(drawColor, 92f, 176f, false, topLeft.copy(x = topLeft.x + arcInset), Size(arcWidth, diameter), style = Stroke(stroke))
        drawArc(drawColor, -88f, 176f, false, topLeft.copy(x = topLeft.x + arcInset), Size(arcWidth, diameter), style = Stroke(stroke))
    }

    /**
     * Two overlapping rounded rectangles. On 100×100 the front one spans x 30–88, y 14–56, and the
     * back one spans x 12–70, y 36–86.
     */
    private fun DrawScope.drawCopy() {
        val drawColor = Color(color.toULong())
        val stroke = 1.6.dp.toPx()
        val corner = 2.dp.toPx()
        val topLeft = Offset(size.width * 0.3f, size.height * 0.14f)
        drawRoundRect(drawColor, topLeft, Size(size.width * 0.58f, size.height * 0.42f), CornerRadius(corner, corner), style = Stroke(stroke))
        val backTopLeft = Offset(size.width * 0.12f, size.height * 0.36f)
        drawRoundRect(drawColor, backTopLeft, Size(size.width * 0.58f, size.height * 0.5f), CornerRadius(corner, corner), style = Stroke(stroke))
    }

    private fun DrawScope.drawSearch() {
        val drawColor = Color(color.toULong())
        val circle = size.minDimension * 0.26f
        // No style is passed, so the lens is a filled disc of radius 26% of the smaller side,
        // centred at 42%/42%.
        drawCircle(drawColor, circle, Offset(size.width * 0.42f, size.height * 0.42f))
        drawLine(drawColor, Offset(size.width * 0.58f, size.height * 0.58f), Offset(size.width * 0.82f, size.height * 0.82f), 1.6.dp.toPx(), StrokeCap.Round)
    }

    /**
     * On a canvas whose smaller side is 60: ring radius 24, dot radius 1.9, dot spacing 8, bar
     * half-width 6.6, and the bar sits 9.8 below the centre.
     */
    private fun DrawScope.drawKeyboard() {
        val drawColor = Color(color.toULong())
        val center = Offset(size.width / 2f, size.height / 2f)
        val radius = size.minDimension * 0.4f
        val stroke = 1.65f.dp.toPx()
        val dotRadius = size.minDimension * 0.031666666f
        val dotSpacing = size.minDimension * 0.13333334f
        val barHalfWidth = size.minDimension * 0.11f
        val barY = size.minDimension * 0.16333334f + center.y
        drawCircle(drawColor, radius, center, style = Stroke(stroke, cap = StrokeCap.Round))
        // Two rows of three dots above the bar
        listOf(-dotSpacing, 0f).forEach { dy ->
            listOf(-dotSpacing, 0f, dotSpacing).forEach { dx ->
                drawCircle(drawColor, dotRadius, Offset(center.x + dx, center.y + dy))
            }
        }
        // The bar reuses the ring's stroke width and lies below both dot rows, whose lowest row is
        // at the centre.
        drawLine(drawColor, Offset(center.x - barHalfWidth, barY), Offset(center.x + barHalfWidth, barY), stroke, StrokeCap.Round)
    }

    private fun DrawScope.drawCircleAndTicks() {
        val drawColor = Color(color.toULong())
        // One width, taken from dpToPx with 1.65, is shared by the ring and both lines.
        val stroke = dpToPx(this, "\$this\$Canvas", 1.65f)
        val center = Offset(size.width * 0.5f, size.height * 0.5f)
        drawCircle(drawColor, size.minDimension * 0.4f, center, style = Stroke(stroke))
        // Each line of the plus sign spans the middle third of the canvas through the centre.
        drawLine(drawColor, Offset(center.x, size.height * 0.33333334f), Offset(center.x, size.height * 0.6666666f), stroke, StrokeCap.Round)
        drawLine(drawColor, Offset(size.width * 0.33333334f, center.y), Offset(size.width * 0.6666666f, center.y), stroke, StrokeCap.Round)
    }

    private fun DrawScope.drawRoundedFrame() {
        val drawColor = Color(color.toULong())
        // With no offset, size or style given, this fills the whole draw area as a solid rounded
        // rectangle with 2dp corners.
        drawRoundRect(drawColor, cornerRadius = CornerRadius(2.dp.toPx(), 2.dp.toPx()))
    }

    /**
     * Upward arrow: a vertical stroke from 22% to 78% of the height, plus two strokes from that
     * top point down to 44% height at 28% and 72% of the width.
     */
    private fun DrawScope.drawBars() {
        val drawColor = Color(color.toULong())
        val stroke = dpToPx(this, "\$this\$Canvas", 2.4f)
        val middle = Offset(size.width * 0.5f, size.height * 0.22f)
        drawLine(drawColor, middle, Offset(size.width * 0.5f, size.height * 0.78f), stroke, StrokeCap.Round)
        drawLine(drawColor, middle, Offset(size.width * 0.28f, size.height * 0.44f), stroke, StrokeCap.Round)
        drawLine(drawColor, middle, Offset(size.width * 0.72f, size.height * 0.44f), stroke, StrokeCap.Round)
    }

    private fun DrawScope.drawChevrons() {
        val drawColor = Color(color.toULong())
        val centerX = size.width / 2f
        val centerY = size.height / 2f
        // The chevron is a fixed 4×8dp centred on the canvas, independent of its size. At density
        // 2 the half-sizes are 4px and 8px.
        val halfWidth = 4f.dp.toPx() / 2f
        val halfHeight = 8f.dp.toPx() / 2f
        val stroke = 0.8f.dp.toPx()
        val left = centerX - halfWidth
        val right = centerX + halfWidth
        drawLine(drawColor, Offset(left, centerY - halfHeight), Offset(right, centerY), stroke, StrokeCap.Round)
        drawLine(drawColor, Offset(right, centerY), Offset(left, centerY + halfHeight), stroke, StrokeCap.Round)
    }

    private fun DrawScope.drawParallelLines() {
        val drawColor = Color(color.toULong())
        val stroke = 1.dp.toPx()
        // Narrow right-pointing chevron spanning 24% of the width, with its tip at mid-height.
        drawLine(drawColor, Offset(size.width * 0.38f, size.height * 0.25f), Offset(size.width * 0.62f, size.height * 0.5f), stroke, StrokeCap.Round)
        drawLine(drawColor, Offset(size.width * 0.62f, size.height * 0.5f), Offset(size.width * 0.38f, size.height * 0.75f), stroke, StrokeCap.Round)
    }

    private fun DrawScope.drawSlashLines() {
        val drawColor = Color(color.toULong())
        val stroke = dpToPx(this, "\$this\$Canvas", 1.8f)
        // Shared tip of a downward V whose arms start at 18% and 82% of the width, at 32% height.
        val endPoint = Offset(size.width * 0.5f, size.height * 0.68f)
        drawLine(drawColor, Offset(size.width * 0.18f, size.height * 0.32f), endPoint, stroke, StrokeCap.Round)
        drawLine(drawColor, endPoint, Offset(size.width * 0.82f, size.height * 0.32f), stroke, StrokeCap.Round)
    }

    private fun DrawScope.drawSquareGrid() {
        val drawColor = Color(color.toULong())
        val left = size.width * 0.1f
        val top = size.height * 0.06f
        val right = size.width * 0.88f
        val bottom = size.height * 0.94f
        val foldX = size.width * 0.58f
        val foldY = size.height * 0.28f
        // Widths here are raw 5px rather than dp, so they do not scale with density; square caps
        // extend each end by 2.5px. The first five lines trace a page outline whose top-right
        // corner is cut from (foldX, top) to (right, foldY).
        drawLine(drawColor, Offset(left, top), Offset(foldX, top), 5f, StrokeCap.Square)
        drawLine(drawColor, Offset(foldX, top), Offset(right, foldY), 5f, StrokeCap.Square)
        drawLine(drawColor, Offset(right, foldY), Offset(right, bottom), 5f, StrokeCap.Square)
        drawLine(drawColor, Offset(right, bottom), Offset(left, bottom), 5f, StrokeCap.Square)
        drawLine(drawColor, Offset(left, bottom), Offset(left, top), 5f, StrokeCap.Square)
        // These two lines close the fold into a triangle inside the cut corner.
        drawLine(drawColor, Offset(foldX, top), Offset(foldX, foldY), 5f, StrokeCap.Square)
        drawLine(drawColor, Offset(foldX, foldY), Offset(right, foldY), 5f, StrokeCap.Square)
        // Inner marks: a short vertical stroke, then a three-segment line that rises, runs flat at
        // 68% height and falls back.
        drawLine(drawColor, Offset(size.width * 0.3f, size.height * 0.4f), Offset(size.width * 0.3f, size.height * 0.52f), 5f, StrokeCap.Square)
        drawLine(drawColor, Offset(size.width * 0.28f, size.height * 0.76f), Offset(size.width * 0.42f, size.height * 0.68f), 5f, StrokeCap.Square)
        drawLine(drawColor, Offset(size.width * 0.42f, size.height * 0.68f), Offset(size.width * 0.62f, size.height * 0.68f), 5f, StrokeCap.Square)
        drawLine(drawColor, Offset(size.width * 0.62f, size.height * 0.68f), Offset(size.width * 0.74f, size.height * 0.76f), 5f, StrokeCap.Square)
    }

    /**
     * X spanning the central 44% of the canvas, from 28% to 72% on both axes.
     */
    private fun DrawScope.drawCrossLines() {
        val drawColor = Color(color.toULong())
        val stroke = 2.2.dp.toPx()
        val topLeft = Offset(size.width * 0.28f, size.height * 0.28f)
        val bottomRight = Offset(size.width * 0.72f, size.height * 0.72f)
        drawLine(drawColor, topLeft, bottomRight, stroke, StrokeCap.Round)
        drawLine(drawColor, Offset(size.width * 0.72f, size.height * 0.28f), Offset(size.width * 0.28f, size.height * 0.72f), stroke, StrokeCap.Round)
    }
}
