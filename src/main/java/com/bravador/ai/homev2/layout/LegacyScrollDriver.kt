/*
 * Drives one combined scroll offset split across the page's root scroll and the outer ScrollView,
 * with flings run by an OverScroller. frameTask, a kind 1 BrowserScrollTask, steps the scroller
 * each animation frame while canScroll returns true, and cancels the fling otherwise. applyScroll
 * also flushes any pending rebase on the page's scroll tracker and keeps its settle phase from
 * ending. cancelFling releases the scroller and tracking objects, and if an animation was running
 * it sends the tracker a synthetic ACTION_CANCEL, which makes the tracker report Interrupted.
 */
package com.bravador.ai.homev2.layout

import android.os.SystemClock
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.widget.OverScroller
import android.widget.ScrollView
import com.bravador.ai.home.webbrowser.HomeBrowserScrollSample

internal class LegacyScrollDriver(
    val page: HomeV2BrowserWebView,
    viewport: ScrollView,
    val canScroll: LegacyViewportCallback,
) {
    val scrollView: ScrollView = viewport
    val viewConfig = ViewConfiguration.get(page.context)
    val scroller = OverScroller(page.context)

    val frameTask = BrowserScrollTask(this, 1)

    var enabled = true
    var moved = false
    var dragging = false
    var flinging = false
    var animating = false
    var downY = 0f
    var velocity = 0f
    var velocityTracker: VelocityTracker? = null

    var lastEvent: MotionEvent? = null

    fun applyScroll(value: Long) {
        val rebaseTracker = page.scrollTracker
        if (rebaseTracker != null) {
            if (rebaseTracker.needsRebase) {
                rebaseTracker.needsRebase = false
                val sample = rebaseTracker.dispatchPhase(HomeBrowserScrollSample.Phase.Rebased, ChatViewportFunction(1))
                // The rebased sample is recorded only while a touch is being tracked.
                if (rebaseTracker.tracking) rebaseTracker.recordSample(sample)
            }
            // Resetting the count while settling means Ended comes only after four frames with no
            // applied scroll.
            if (rebaseTracker.settling) rebaseTracker.settleFrames = 0
        }
        // The scroll range is split between the page's own root scroll and the outer scroll view.
        val topCollapseHeight = page.rootScrollMaximum
        val contentHeight = page.height - scrollView.height + scrollView.paddingBottom
        val quickReplyHeight = contentHeight.coerceAtLeast(0)
        val topRestRange = topCollapseHeight.coerceAtLeast(0).toLong()
        val quickReplyRestRange = quickReplyHeight.toLong()
        // For example, with rootScrollMaximum 300, page height 2000, scroll view height 1500 and
        // bottom padding 100, the range is 300 plus 600. A value of 450 puts the page at 300 and
        // the scroll view at 150. A value of 1000 clamps to 900, and a negative value clamps to 0.
        val targetScroll = value.coerceIn(0, topRestRange + quickReplyRestRange)
        val applyTopCollapseHeight = targetScroll.coerceAtMost(topRestRange).toInt()
        val applyQuickReplyHeight = (targetScroll - topRestRange)
            .coerceAtLeast(0L)
            .toInt()
        scrollView.scrollTo(0, applyQuickReplyHeight)
        page.scrollTo(page.scrollX, applyTopCollapseHeight)
    }

    fun cancelFling() {
        // Removing the frame task first stops any further frames from applying scroll after the
        // abort.
        page.removeCallbacks(frameTask)
        scroller.abortAnimation()
        velocityTracker?.recycle()
        velocityTracker = null
        lastEvent?.recycle()
        lastEvent = null
        // The synthetic cancel is sent only when an animation was running. The tracker then clears
        // its state and dispatches Interrupted if it has a listener.
        if (animating) {
            val time = SystemClock.uptimeMillis()
            val cancel = MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
            page.scrollTracker?.onTouchEvent(cancel)
            cancel.recycle()
        }
        dragging = false
        flinging = false
        animating = false
        moved = false
    }
}
