package com.bravador.ai

import android.content.Context
import android.view.MotionEvent
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import kotlin.math.hypot

/**
 * Hosts one tab's WebView. It notes where a touch began, reports the first touch of a gesture
 * through onWebPageTouchBegan, keeps the page scale the WebView last reported and, when the chat
 * pinch is enabled, turns a two-finger pinch into PinchEvents (Activated, Changed, then Ended or
 * Cancelled).
 */
class HomeWebBrowserTouchContainer(context: Context) : FrameLayout(context) {
    var webView: WebView? = null

    var pageZoomEnabled: Boolean = true
    var chatPinchEnabled: Boolean = false
    var chatPinchCoordinateScale: Float = 1f
    var onChatPinchEvent: ((PinchEvent) -> Unit)? = null
    var onWebPageTouchBegan: (() -> Unit)? = null

    var touchDownX: Float = Float.NaN
    var touchDownY: Float = Float.NaN
    var lastTouchY: Float = Float.NaN
    var isTouchIntercepting: Boolean = false

    var lastPageScale: Float = Float.NaN
    var lastPageScaleFocusX: Float = Float.NaN
    var lastPageScaleFocusY: Float = Float.NaN
    var hasPageScale: Boolean = false

    private var pinchTraceId = 0L
    private var pinchSampleIndex = 0
    private var pinchStartSpan = 0f
    private var pinchStartX = 0f
    private var pinchStartY = 0f
    private var lastProgress = 0f
    private var lastFocusX = 0f
    private var lastSampleTime = 0L

    /** Puts view in this container, taking it out of any former parent. */
    fun attachWebView(view: WebView) {
        if (webView === view && view.parent === this) return
        (view.parent as? ViewGroup)?.removeView(view)
        removeAllViews()
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        webView = view
    }

    fun updatePageScale(focusX: Float, focusY: Float) {
        lastPageScaleFocusX = focusX
        lastPageScaleFocusY = focusY
    }

    fun onScaleChanged(oldScale: Float, newScale: Float) {
        lastPageScale = newScale
        hasPageScale = true
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
                lastTouchY = event.y
                isTouchIntercepting = false
                onWebPageTouchBegan?.invoke()
            }
            MotionEvent.ACTION_POINTER_DOWN -> if (chatPinchEnabled && event.pointerCount == 2) {
                startPinch(event)
                return true
            }
            MotionEvent.ACTION_MOVE -> lastTouchY = event.y
        }
        return isTouchIntercepting
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isTouchIntercepting) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> if (event.pointerCount >= 2) emitPinch(HomeWebBrowserChatPinchPhase.Changed, event)
            MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP -> {
                emitPinch(HomeWebBrowserChatPinchPhase.Ended, event)
                isTouchIntercepting = false
            }
            MotionEvent.ACTION_CANCEL -> {
                emitPinch(HomeWebBrowserChatPinchPhase.Cancelled, event)
                isTouchIntercepting = false
            }
        }
        return true
    }

    private fun startPinch(event: MotionEvent) {
        isTouchIntercepting = true
        pinchTraceId = event.eventTime
        pinchSampleIndex = 0
        pinchStartSpan = span(event)
        pinchStartX = focusX(event)
        pinchStartY = focusY(event)
        lastProgress = 0f
        lastFocusX = pinchStartX
        lastSampleTime = event.eventTime
        emitPinch(HomeWebBrowserChatPinchPhase.Activated, event)
    }

    /** Progress runs from 0 (fingers as they started) to 1 (fingers together). */
    private fun emitPinch(phase: HomeWebBrowserChatPinchPhase, event: MotionEvent) {
        val twoFingers = event.pointerCount >= 2
        val progress = if (twoFingers && pinchStartSpan > 0f) (1f - span(event) / pinchStartSpan).coerceIn(0f, 1f) else lastProgress
        val x = if (twoFingers) focusX(event) else lastFocusX
        val y = if (twoFingers) focusY(event) else pinchStartY
        val seconds = (event.eventTime - lastSampleTime) / 1000f
        val fresh = seconds > 0f && seconds < 0.1f
        val scale = chatPinchCoordinateScale
        onChatPinchEvent?.invoke(
            PinchEvent(
                phase = phase,
                traceId = pinchTraceId,
                sampleIndex = pinchSampleIndex++,
                progress = progress,
                anchorX = pinchStartX * scale,
                anchorY = pinchStartY * scale,
                translationXPx = (x - pinchStartX) * scale,
                translationYPx = (y - pinchStartY) * scale,
                progressVelocityPerSecond = if (fresh) (progress - lastProgress) / seconds else 0f,
                horizontalVelocityPxPerSecond = if (fresh) (x - lastFocusX) * scale / seconds else 0f,
                velocityIsFresh = fresh,
            ),
        )
        lastProgress = progress
        lastFocusX = x
        lastSampleTime = event.eventTime
    }

    private fun span(event: MotionEvent): Float = hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1))

    private fun focusX(event: MotionEvent): Float = (event.getX(0) + event.getX(1)) / 2f

    private fun focusY(event: MotionEvent): Float = (event.getY(0) + event.getY(1)) / 2f
}
