package com.bravador.ai.chat

import android.content.Context
import android.graphics.Canvas
import android.view.View
import io.ratex.l0_2
import kotlin.math.ceil

class RatexRenderView(context: Context) : View(context) {
    private var renderer: l0_2? = null

    init {
        isFocusable = false
        isFocusableInTouchMode = false
    }

    fun setRenderer(nextRenderer: l0_2) {
        // Same instance: skip relayout and redraw.
        if (renderer === nextRenderer) return
        renderer = nextRenderer
        // Measured size depends on the renderer, so a new one needs layout.
        requestLayout()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        renderer?.a(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val renderer = renderer
        // Round up so fractions aren't clipped (12.3 becomes 13); no renderer means 0.
        val desiredWidth = renderer?.f()?.let { ceil(it).toInt() } ?: 0
        val desiredHeight = renderer?.e()?.let { ceil(it).toInt() } ?: 0
        setMeasuredDimension(
            resolveSize(desiredWidth, widthMeasureSpec),
            resolveSize(desiredHeight, heightMeasureSpec)
        )
    }
}
