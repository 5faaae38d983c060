/*
 * Turns touch events on a view, usually a WebView, into scroll callbacks and a one-time left-edge
 * swipe signal. DOWN records where the gesture starts and reports the scroll start. MOVE either
 * claims the gesture as an edge swipe or reports vertical scroll deltas. UP or CANCEL clears the
 * state and reports the scroll end. After a swipe is detected, the rest of that gesture is
 * consumed, so the view does not scroll.
 */
package com.bravador.ai

import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import kotlin.math.abs

/**
 * Reports vertical scroll gestures of a web view and detects a horizontal swipe
 * that starts within [startAreaWidth] from the left edge.
 */
class WebViewScrollTouchListener : View.OnTouchListener {

    @JvmField var onTouchDown: (() -> Unit)? = null
    @JvmField var onEdgeSwipe: (() -> Unit)? = null
    @JvmField var onScrollStart: ((Float) -> Unit)? = null
    @JvmField var onScrollDelta: ((Float, Float) -> Unit)? = null
    @JvmField var onScrollEnd: ((Float) -> Unit)? = null
    /**
     * The thresholds are in raw screen pixels and negative values count as 0; with a width of 0,
     * only a touch starting at rawX 0 can start a swipe.
     */
    @JvmField var startAreaWidth = 0f
    @JvmField var minSwipeDistance = 0f

    /**
     * These fields are null between gestures and are set again on each DOWN.
     */
    @JvmField var lastRawY: Float? = null
    @JvmField var downRawX: Float? = null
    @JvmField var downRawY: Float? = null
    /**
     * This stays true from the first qualifying move until UP or CANCEL.
     */
    @JvmField var swiping = false
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val webView = view as? WebView
        // A view that is not a WebView reports a scrollY of 0 to every scroll callback.
        val scrollY = webView?.scrollY?.toFloat() ?: 0f
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                this.onTouchDown?.invoke()
                this.lastRawY = event.rawY
                this.downRawX = event.rawX
                this.downRawY = event.rawY
                this.swiping = false
                // onTouchDown fires before the gesture state is reset. DOWN is not consumed, so
                // the web view still sees the start of the touch.
                this.onScrollStart?.invoke(scrollY)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val isSwiping = this.swiping
                this.lastRawY = null
                this.downRawX = null
                this.downRawY = null
                this.swiping = false
                this.onScrollEnd?.invoke(scrollY)
                // The state is cleared and onScrollEnd fires even after a swipe, but only a swipe
                // gesture consumes the UP.
                if (isSwiping) return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (!this.swiping) {
                    // Without a recorded DOWN, the displacement is zero, and 0 > 0 fails, so no
                    // swipe can be detected.
                    val startX = this.downRawX ?: event.rawX
                    val startY = this.downRawY ?: event.rawY
                    val curX = event.rawX
                    val curY = event.rawY
                    val swipeWidth = this.startAreaWidth.coerceAtLeast(0f)
                    val minDistance = this.minSwipeDistance.coerceAtLeast(0f)

                    // A swipe counts when it starts near the left edge and moves mostly rightwards.
                    val isHorizontalSwipe = startX in 0f..swipeWidth &&
                        (curX - startX) >= minDistance &&
                        (curX - startX) > abs(curY - startY) * 1.2f
                    // Example: with a width of 40 and a minimum distance of 30, a touch going down
                    // at (20, 500) and moving to (80, 520) has dx 60 ≥ 30 and 60 > 20 × 1.2 = 24,
                    // so it counts as a swipe.
                    if (isHorizontalSwipe) {
                        if (!this.swiping) {
                            // Posting runs the callback after the current touch dispatch instead
                            // of inside onTouch.
                            view.post { this.onEdgeSwipe?.invoke() }
                        }
                        this.swiping = true
                        return true
                    }

                    // The delta is the previous Y minus the current Y, so a finger moving from 500
                    // to 480 reports +20.
                    this.lastRawY?.let {
                        this.onScrollDelta?.invoke(it - event.rawY, scrollY)
                    }
                    this.lastRawY = event.rawY
                    // Returning false lets the web view scroll as usual.
                    return false
                }
                // Moves after a detected swipe are consumed.
                return true
            }
        }
        // Other actions, such as extra pointers, are not consumed.
        return false
    }
}
