/*
 * Tracks a touch drag on the page: it calls setOpen(true), stamps the time and anchor, and sums
 * vertical deltas in offsetY. Once the sum crosses a displacement limit, it sets
 * sheetState.visible and clears both offsets.
 */
package com.bravador.ai

import android.os.SystemClock

private class WebPageTouchDragCallback(
    private val receiver: HomeWebBrowserChromeActions,
) : (String, Float, Float) -> Unit {
    override fun invoke(action: String, delta: Float, y: Float) {
        val motion = receiver.sheetState
        if (!receiver.dismissible) {
            receiver.setOpen(false)
            receiver.resetAll("touch-move-blocked", true)
            return
        }
        receiver.setOpen(true)
        motion.timestamp.value = SystemClock.uptimeMillis()
        receiver.setAnchor(y.coerceAtLeast(0f))
        if (kotlin.math.abs(delta) < 0.5f) return
        // The move count stops at 3, and the drag start callback resets it to 0.
        if (motion.count.value < 3) motion.count.value = motion.count.value + 1
        // This follows the same accumulation rule as the scroll path: offsetY 20 with delta 4
        // gives 24, but with delta -6 gives -6.
        val pull = if (receiver.offsetY == 0f || ((receiver.offsetY > 0f) == (delta > 0f))) receiver.offsetY + delta else delta
        receiver.setOffsetY(pull)
        when {
            receiver.offsetY >= receiver.edgeDisplacementPx -> {
                val keep = receiver.isOpen()
                motion.visible.value = true
                receiver.setOffsetY(0f)
                receiver.setOffsetX(0f)

            }
            receiver.offsetY <= -receiver.snapTriggerDisplacementPx -> {
                val keep = receiver.isOpen()
                motion.visible.value = false
                receiver.setOffsetY(0f)
                receiver.setOffsetX(0f)

            }
        }
    }
}
