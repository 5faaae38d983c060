/*
 * Starts a touch drag by clearing the anchor, offsetY and move count. It then either marks the
 * sheet open with a fresh timestamp and anchor, or resets everything when not dismissible.
 */
package com.bravador.ai

import android.os.SystemClock

private class WebPageTouchDragStartCallback(
    private val receiver: HomeWebBrowserChromeActions,
) : (String, Float) -> Unit {
    override fun invoke(action: String, start: Float) {
        receiver.clearAnchor(action)
        receiver.setOffsetY(0f)
        val motion = receiver.sheetState
        motion.count.value = 0
        if (!receiver.dismissible) {
            receiver.setOpen(false)
            receiver.resetAll("touch-start-blocked", true)
            return
        }
        receiver.setOpen(true)
        motion.timestamp.value = SystemClock.uptimeMillis()
        receiver.setAnchor(start.coerceAtLeast(0f))
    }
}
