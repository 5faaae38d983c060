/*
 * Decides for each gesture whether the parent may intercept touches on a Mermaid WebView.
 * ACTION_DOWN records the start point and clears the swipe flag. ACTION_MOVE compares how far the
 * finger has moved against the touch slop. ACTION_UP and ACTION_CANCEL give interception back to
 * the parent.
 */
package com.bravador.ai.chat

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.webkit.WebView
import kotlin.math.abs

/**
 * Keeps horizontal drags inside a Mermaid WebView that can scroll sideways and leaves vertical drags to the parent.
 */
@SuppressLint("ClickableViewAccessibility")
internal class WebViewTouchInterceptor(context: Context) : View.OnTouchListener {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    /**
     * Once set, this stays set until the gesture ends.
     */
    private var horizontalSwipe = false
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val webView = view as? WebView ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                horizontalSwipe = false
                webView.parent?.requestDisallowInterceptTouchEvent(false)
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = event.x - downX
                val deltaY = event.y - downY
                val state = webView.findMermaidState()
                val canScrollH = state?.client?.canScrollHorizontally == true
                // For example, with a slop of 8, a move of dx 12 and dy 5 claims the gesture
                // sideways, but only if the page reports that it can scroll horizontally.
                if (!horizontalSwipe && canScrollH &&
                    abs(deltaX) > touchSlop && abs(deltaX) > abs(deltaY)
                ) {
                    horizontalSwipe = true
                }

                // A mainly vertical move past the slop, such as dx 5 and dy 12, lets the parent
                // intercept, unless the gesture was already claimed sideways.
                if (!horizontalSwipe && abs(deltaY) > touchSlop && abs(deltaY) >= abs(deltaX)) {
                    webView.parent?.requestDisallowInterceptTouchEvent(false)
                    return false
                }
                if (horizontalSwipe) {
                    webView.parent?.requestDisallowInterceptTouchEvent(true)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                horizontalSwipe = false
                webView.parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Every path returns false, so the WebView still gets and handles each event itself.
        return false
    }
}
