/*
 * Shows one child at a fixed widget size, scaled uniformly from its top-left corner to fit the
 * frame, and lets no touch reach it.
 */
package com.bravador.ai.homewidget

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout
import kotlin.math.roundToInt

internal class HomeWidgetPreviewFrame(context: Context) : FrameLayout(context) {
    /**
     * Must be set before the first measure pass, because onMeasure reads it and a lateinit
     * property throws when unset.
     */
    lateinit var dimensions: HomeWidgetSize

    /**
     * Intercepting every event sends it here instead of to the child, and onTouchEvent then
     * declines it.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = true

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val child = getChildAt(0) ?: return
        child.layout(0, 0, child.measuredWidth, child.measuredHeight)
        child.pivotX = 0f
        child.pivotY = 0f
        // The smaller ratio keeps the whole child visible: a 400x200 child in a 200x200 frame
        // scales by 0.5.
        val scale = minOf(
            width.toFloat() / child.measuredWidth.toFloat(),
            height.toFloat() / child.measuredHeight.toFloat(),
        )
        child.scaleX = scale
        child.scaleY = scale
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val density = resources.displayMetrics.density
        val width = maxOf(0, (dimensions.widthDp * density).roundToInt())
        val height = maxOf(0, (dimensions.heightDp * density).roundToInt())
        getChildAt(0)?.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = false
}
