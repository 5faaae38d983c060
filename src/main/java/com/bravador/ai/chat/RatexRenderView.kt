/*
 * Draws a DisplayRenderer's output and sizes itself to it. Setting a new renderer forces both a
 * re-measure and a redraw, and a null renderer measures as zero.
 */
package com.bravador.ai.chat

import android.content.Context
import android.graphics.Canvas
import android.view.View
import io.ratex.DisplayRenderer
import kotlin.math.ceil

class RatexRenderView(context: Context) : View(context) {
    private var renderer: DisplayRenderer? = null

    init {
        // The view takes no keyboard or touch-mode focus.
        isFocusable = false
        isFocusableInTouchMode = false
    }

    fun setRenderer(nextRenderer: DisplayRenderer) {
        // Setting the same instance again causes no layout pass.
        if (renderer === nextRenderer) return
        renderer = nextRenderer
        requestLayout()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        renderer?.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val renderer = renderer
        // Rounding up keeps a fractional width such as 10.2 from clipping: it becomes 11.
        val desiredWidth = renderer?.width?.let { ceil(it).toInt() } ?: 0
        val desiredHeight = renderer?.totalHeight?.let { ceil(it).toInt() } ?: 0
        // resolveSize lets an exact parent spec win and caps the desired size under an at-most
        // spec.
        setMeasuredDimension(
            resolveSize(desiredWidth, widthMeasureSpec),
            resolveSize(desiredHeight, heightMeasureSpec)
        )
    }
}
