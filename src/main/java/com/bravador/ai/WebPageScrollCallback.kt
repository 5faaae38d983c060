/*
 * Turns web page scroll offsets into show/hide decisions for the browser chrome by summing scroll
 * deltas in offsetX against the last anchored position. It skips scrolls while sheetState.open is
 * set, or within 160 ms of the sheetState timestamp that the touch-drag callbacks write.
 */
package com.bravador.ai

import android.os.SystemClock
import com.bravador.ai.home.BrowserUtils
import com.bravador.ai.home.HomeWebBrowserChromeVisibility

private class WebPageScrollCallback(
    private val receiver: HomeWebBrowserChromeActions,
) : (Float) -> Unit {
    override fun invoke(scrollY: Float) {
        val motion = receiver.sheetState
        val hostCarrier = receiver.sheetState
        receiver.clearAnchor("scroll")
        if (!receiver.dismissible) {
            receiver.resetAll("scroll-blocked", true)
            return
        }
        val y = scrollY.coerceAtLeast(0f)
        val prev = motion.anchor.value
        // The first event after clearAnchor only records a position, since there is no previous
        // value to take a delta from.
        if (prev == null) {
            receiver.setAnchor(y)
            return
        }
        val dy = y - prev
        receiver.setAnchor(y)
        val shown = motion.open.value
        // Scroll events shortly after a touch drag are left to the drag handling.
        if (shown || SystemClock.uptimeMillis() - hostCarrier.timestamp.value.toLong() <= 160L) return
        val preview = receiver.minWidth
        val hide = receiver.minHeight
        if (kotlin.math.abs(dy) < 0.5f) return
        val activeTouch = SystemClock.uptimeMillis() - hostCarrier.timestamp.value.toLong() <= 160L
        val top = y <= 2f
        if (top && (!receiver.isOpen() || !activeTouch)) {
            receiver.resetAll("scroll-top", false)
            return
        }
        // Same-direction deltas add up, while a reversal restarts from dy: offsetX 10 with dy 5
        // gives 15, but dy -3 gives -3.
        receiver.setOffsetX(if (receiver.offsetX == 0f || ((receiver.offsetX > 0f) == (dy > 0f))) receiver.offsetX + dy else dy)
        val old = if (receiver.isOpen()) HomeWebBrowserChromeVisibility.Hidden else HomeWebBrowserChromeVisibility.Visible
        val threshold = BrowserUtils.scrollCommitThresholdPx
        // A positive sum reaching minWidth yields Hidden, and a negative sum reaching -minHeight
        // yields Visible. Being within 2 px of the top forces Visible.
        val next = when {
            top -> HomeWebBrowserChromeVisibility.Visible
            receiver.offsetX >= preview -> HomeWebBrowserChromeVisibility.Hidden
            receiver.offsetX <= -hide -> HomeWebBrowserChromeVisibility.Visible
            else -> old
        }
        // On a flip, the accumulator is zeroed, so the next change needs a full new run of
        // scrolling.
        if (next != old) {
            hostCarrier.visible.value = next == HomeWebBrowserChromeVisibility.Hidden
            receiver.setOffsetX(0f)
        }
    }
}
