package io.ratex

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import com.bravador.ai.logging.AppLogger
import kotlin.math.max

/**
 * Renders a [DisplayList] to an Android [Canvas], resolving glyph fonts
 * through [fontResolver].
 */
class DisplayRenderer(
    private val displayList: DisplayList,
    private val scale: Float,
    private val fontResolver: ((String) -> Typeface?)?,
) {

    /**
     * Draw the display list to a canvas.
     */
    fun draw(canvas: Canvas) {
        // The save/restore pair keeps the top-padding translate from reaching the caller's canvas.
        canvas.save()
        // Account for 1px top padding when there is anything to draw
        val topPad = if (displayList.items.isNotEmpty()) 1f else 0f
        // Shifts every item down by 1px. The height getter adds the same 1px, so the
        // size reported for layout matches what is drawn. An empty list gets no shift.
        canvas.translate(0f, topPad)

        for (item in displayList.items) {
            when (item) {
                is GlyphPath -> drawGlyphPath(canvas, item)
                is Line -> drawLine(canvas, item)
                is RectItem -> drawRect(canvas, item)
                is io.ratex.Path -> drawPath(canvas, item)
            }
        }

        canvas.restore()
    }

    private fun drawGlyphPath(canvas: Canvas, item: GlyphPath) {
        val fontName = item.font
        // If there is no resolver, or the resolver returns null for this font, the glyph is
        // skipped with no log.
        val typeface = fontResolver?.invoke(fontName) ?: return
        val codePoint = item.charCode
        // Character.toChars throws on an invalid code point, so the value is checked first and the
        // glyph skipped.
        if (!Character.isValidCodePoint(codePoint)) {
            AppLogger.warn("RaTeXRenderer") {
                "Invalid Unicode code point: $codePoint (0x${codePoint.toString(16)}) in font '$fontName' — skipping glyph"
            }
            return
        }

        canvas.save()
        canvas.translate(item.x.toPx(), item.y.toPx())

        val text = String(Character.toChars(codePoint))
        textPaint.typeface = typeface
        // For example, scale 40 and item.scale 1.2 give a 48px text size.
        textPaint.textSize = scale * item.scale.toFloat()
        textPaint.color = item.color.toArgb()
        textPaint.style = Paint.Style.FILL
        // y=0 because canvas is already at the glyph baseline
        canvas.drawText(text, 0f, 0f, textPaint)

        canvas.restore()
    }

    private fun drawLine(canvas: Canvas, item: Line) {
        val minThickness = 0.5f
        // Keeps very thin rules visible. For example, thickness 0.02 at scale 10 is 0.2px, which
        // is raised to 0.5px.
        val lineThickness = max(minThickness, (item.thickness * scale).toFloat())
        val halfThick = lineThickness / 2f

        val x1 = item.x.toPx()
        val x2 = (item.x + item.width).toPx()
        val y = item.y.toPx()

        shapePaint.color = item.color.toArgb()

        if (item.dashed) {
            val dashLength = 3f * lineThickness
            shapePaint.style = Paint.Style.STROKE
            shapePaint.strokeWidth = lineThickness
            shapePaint.strokeCap = Paint.Cap.BUTT
            // Dash and gap are each three times the thickness. For example, a 1px line draws 3px
            // on and 3px off.
            shapePaint.pathEffect = DashPathEffect(floatArrayOf(dashLength, dashLength), 0f)

            val path = Path()
            path.moveTo(x1, y)
            path.lineTo(x2, y)
            canvas.drawPath(path, shapePaint)

            // shapePaint is shared, so the dash effect is cleared here or later rects and paths
            // would be dashed too.
            shapePaint.pathEffect = null
        } else {
            shapePaint.style = Paint.Style.FILL
            // A solid line is drawn as a filled rect centred on y, one thickness tall.
            canvas.drawRect(x1, y - halfThick, x2, y + halfThick, shapePaint)
        }
    }

    private fun drawRect(canvas: Canvas, item: RectItem) {
        shapePaint.style = Paint.Style.FILL
        shapePaint.color = item.color.toArgb()
        canvas.drawRect(
            item.x.toPx(),
            item.y.toPx(),
            (item.x + item.width).toPx(),
            (item.y + item.height).toPx(),
            shapePaint,
        )
    }

    private fun drawPath(canvas: Canvas, item: io.ratex.Path) {
        val offsetX = item.x.toPx()
        val offsetY = item.y.toPx()

        val path = Path()

        for (cmd in item.commands) {
            when (cmd) {
                is MoveTo -> path.moveTo(cmd.x.toPx() + offsetX, cmd.y.toPx() + offsetY)
                is LineTo -> path.lineTo(cmd.x.toPx() + offsetX, cmd.y.toPx() + offsetY)
                is CubicTo -> path.cubicTo(
                    cmd.x1.toPx() + offsetX, cmd.y1.toPx() + offsetY,
                    cmd.x2.toPx() + offsetX, cmd.y2.toPx() + offsetY,
                    cmd.x.toPx() + offsetX, cmd.y.toPx() + offsetY,
                )
                is QuadTo -> path.quadTo(
                    cmd.x1.toPx() + offsetX, cmd.y1.toPx() + offsetY,
                    cmd.x.toPx() + offsetX, cmd.y.toPx() + offsetY,
                )
                ClosePath -> path.close()
            }
        }

        shapePaint.color = item.color.toArgb()
        // The style is set for each item because shapePaint keeps whatever the previous item left
        // on it.
        shapePaint.style = if (item.fill) Paint.Style.FILL else Paint.Style.STROKE
        canvas.drawPath(path, shapePaint)
    }

    /** Scale a layout-unit value to pixels. */
    fun Double.toPx(): Float = (this * scale).toFloat()

    /** Depth of the formula below the baseline; the top padding is counted in [height] only. */
    val depth: Float get() {
        return (displayList.depth * scale).toFloat()
    }

    /** Height of the formula, accounting for top padding. */
    val height: Float get() {
        // This must match the topPad in draw().
        val topPad = if (displayList.items.isNotEmpty()) 1f else 0f
        return (displayList.height * scale).toFloat() + topPad
    }

    /** Total height including depth. */
    val totalHeight: Float get() = height + depth

    /** Rendered width in pixels. */
    val width: Float get() = (displayList.width * scale).toFloat()

    // Reused across draw calls for text and shape drawing
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { isAntiAlias = true }
    /**
     * Both paints are shared by all items, so each draw method sets style and color before using
     * them.
     */
    private val shapePaint = Paint(Paint.ANTI_ALIAS_FLAG)
}
