package io.ratex

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import kotlin.math.ceil

/**
 * A [ReplacementSpan] that draws a [Bitmap] inline in text.
 *
 * Reports its own ascent/descent to the line's font metrics.
 */
class BitmapSpan(
    val bitmap: Bitmap,
    /** Pixels above the baseline. */
    val ascent: Float,
    /** Pixels below the baseline. */
    val descent: Float,
) : ReplacementSpan() {

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int,
                      x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        canvas.save()
        // y is the baseline, so moving up by ascent puts the bitmap's top edge ascent pixels above
        // it.
        canvas.translate(x, y - ascent)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        canvas.restore()
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int,
                         fm: Paint.FontMetricsInt?
    ): Int {
        fm?.apply {
            // FontMetricsInt counts ascent as negative above the baseline. ceil rounds outward so
            // the line is never shorter than the bitmap. For example, ascent 12.3 becomes -13.
            this.ascent  = -ceil(this@BitmapSpan.ascent).toInt()
            this.descent = ceil(this@BitmapSpan.descent).toInt()
            // top and bottom are set to the same extents, so the line's leading adds no extra
            // room.
            top    = this.ascent
            bottom = this.descent
        }
        return bitmap.width
    }
}
