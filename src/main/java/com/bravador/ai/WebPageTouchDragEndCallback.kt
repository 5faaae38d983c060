/*
 * Ends a touch drag by clearing open and offsetY and refreshing sheetState.timestamp, so the
 * scroll callback ignores scrolls for 160 ms.
 */
package com.bravador.ai

import android.os.SystemClock

private class WebPageTouchDragEndCallback(
    private val receiver: HomeWebBrowserChromeActions,
) : (String, Float) -> Unit {
    override fun invoke(action: String, y: Float) {
        receiver.setOpen(false)
        receiver.setOffsetY(0f)
        receiver.sheetState.timestamp.value = SystemClock.uptimeMillis()
        receiver.setAnchor(y.coerceAtLeast(0f))
    }
}
