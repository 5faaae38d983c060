package com.bravador.ai.homev2.layout

import android.os.SystemClock
import android.view.View

/**
 * Schedules a delayed anchor pass on the web view while it is ready and interactive, and not
 * scrolling, suppressed or being dragged.
 */
internal class ViewportAnchorController(
    private val webView: HomeV2BrowserWebView,
    private val snapshotSource: LegacyViewportCallback,
) {
    private var snapshotSourceOverride: LegacyViewportCallback? = null

    private var lastSignature: String = ""

    private var isReady = false

    private var isInteractive = false

    private var isSuppressed = false

    private var isDragging = false

    private var isScrolling = false

    private var lastSnapshot: HomeV2BrowserBottomDock? = null

    private var isDeferred = false

    private var isPendingRetry = false

    private var isRunnablePosted = false

    private var nextAllowedTime: Long = 0L

    private var isAnchorEnabled = false

    private var anchorMode = 0

    private var generation: Long = 0L

    private var lastKey: String = androidx.compose.ui.layout.o_2.e("toString(...)")

    // A single Runnable instance so that removeCallbacks can cancel the posted one.
    private val postRunnable = Runnable { scheduleAnchor() }

    private val invalidationCallback = { nativeKey: String ->
        if (snapshotSourceOverride?.onSnapshot()?.key == nativeKey) {
            scheduleAnchor()
        }
    }

    /**
     * This replaces any callback already set on the web view.
     */
    init {
        webView.onBottomInvalidation = invalidationCallback
    }

    /**
     * Bumping generation and clearing the posted, deferred and retry flags lets the next
     * scheduleAnchor post again immediately.
     */
    fun cancelScheduled() {
        generation++
        webView.removeCallbacks(postRunnable)
        isRunnablePosted = false
        isDeferred = false
        isPendingRetry = false
    }

    fun updateSnapshot(
        snapshot: HomeV2BrowserBottomDock,
        interactive: Boolean,
    ) {
        // The key covers view size, parent height, snapshot and interactivity. Any change cancels
        // the pending pass and restarts the delay.
        val signature = "${webView.width}:${webView.height}:${(webView.parent as? View)?.height}:$snapshot:$interactive"
        lastSnapshot = snapshot
        isInteractive = interactive
        if (signature != lastSignature) {
            lastSignature = signature
            cancelScheduled()
            scheduleAnchor()
        }
    }
    /**
     * Repeating the same value does nothing, so it never cancels a pending anchor pass.
     */
    fun setSuppressed(suppressed: Boolean) {
        if (isSuppressed == suppressed) {
            return
        }
        isSuppressed = suppressed
        cancelScheduled()
        if (!suppressed) {
            scheduleAnchor()
        }
    }

    /**
     * Unlike scheduleAnchor, this also waits for nextAllowedTime and does not require a snapshot.
     */
    fun shouldAnchor(): Boolean = isReady && isInteractive && !isScrolling && !isSuppressed &&
        !isDragging && SystemClock.uptimeMillis() >= nextAllowedTime

    private fun scheduleAnchor() {
        if (
            isScrolling ||
            !isReady ||
            !isInteractive ||
            isSuppressed ||
            isDragging ||
            lastSnapshot == null ||
            !webView.isAttachedToWindow
        ) {
            return
        }
        // While a pass is posted or deferred, the request is only remembered as a retry, so the
        // runnable is never posted twice.
        if (isRunnablePosted || isDeferred) {
            isPendingRetry = true
            return
        }
        isRunnablePosted = true
        webView.postDelayed(postRunnable, ANCHOR_DELAY_MS)
    }

    companion object {
        private const val ANCHOR_DELAY_MS = 120L
    }
}
