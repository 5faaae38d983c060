package com.bravador.ai.homev2.layout

import com.bravador.ai.home.webbrowser.HomeBrowserScrollSample

/** Runnable whose work is chosen by [kind] and run against [target]. */
internal class BrowserScrollTask(val target: Any, val kind: Int) : Runnable {
    /**
     * Kind 0 is the scroll gesture's settle frame, kind 1 the legacy driver's fling frame. Each kind
     * casts target to a different type. A mismatched pair throws ClassCastException.
     */
    override fun run() {
        when (kind) {
            0 -> with(target as BrowserScrollGesture) {
                if (!settling) return
                settleFrames += 1
                // Ended is dispatched only after 4 animation frames in a row with no scroll.
                // LegacyScrollDriver.applyScroll sets settleFrames back to 0 while it keeps
                // scrolling.
                if (settleFrames >= 4) {
                    settling = false
                    dispatchPhase(HomeBrowserScrollSample.Phase.Ended, ChatViewportFunction(1))
                } else {
                    view.postOnAnimation(this@BrowserScrollTask)
                }
            }
            else -> with(target as LegacyScrollDriver) {
                val scroller = scroller
                // The fling stops as soon as canScroll reports false, even mid-animation.
                if (!(canScroll.invoke() as Boolean)) {
                    cancelFling()
                } else if (scroller.computeScrollOffset()) {
                    applyScroll(scroller.currY.toLong())
                    page.postOnAnimation(this@BrowserScrollTask)
                } else {
                    // The scroller finished by itself. Only the flag is cleared, and no cancel is
                    // sent to the gesture tracker.
                    animating = false
                }
            }
        }
    }
}
