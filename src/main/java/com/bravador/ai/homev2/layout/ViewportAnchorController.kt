package com.bravador.ai.homev2.layout

import android.os.SystemClock
import android.view.View
import java.util.UUID

/**
 * Schedules a delayed anchor pass on the web view while it is ready and interactive, and not
 * scrolling, suppressed or being dragged.
 */
internal class ViewportAnchorController(
    val webView: HomeV2BrowserWebView,
    val snapshotSource: LegacyViewportCallback,
) {
    private var lastSignature: String = ""

    var isReady = false

    var isInteractive = false

    // Changed only through setSuppressed.
    var isSuppressed = false
        private set

    var isDragging = false

    var isScrolling = false

    // Set while a detector evaluation is in flight; its callback clears it when it accepts a result.
    var isEvaluating = false

    // Set once the viewport is destroyed: no anchor pass is scheduled any more.
    var isDetached = false

    var lastSnapshot: HomeV2BrowserBottomDock? = null

    // Set while the detector pass is posted (its runnable clears it when it runs).
    var isDeferred = false

    var isPendingRetry = false

    var nextAllowedTime: Long = 0L

    var isAnchorEnabled = false

    var anchorMode = 0

    var generation: Long = 0L

    // The detector token: the page posts it back with every bottom invalidation.
    var lastKey: String = UUID.randomUUID().toString()

    // A single Runnable instance so that removeCallbacks can cancel the posted one. It runs the
    // detector pass.
    val postRunnable = ViewportPostRunnable(this, 0)

    // Only messages that carry the current detector token schedule a pass.
    val invalidationCallback = { nativeKey: String ->
        if (nativeKey == lastKey) {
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
        isDeferred = false
        isPendingRetry = false
    }

    fun updateSnapshot(
        snapshot: HomeV2BrowserBottomDock?,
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

    fun scheduleAnchor() {
        if (
            isDetached ||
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
        if (isDeferred) {
            isPendingRetry = true
            return
        }
        isDeferred = true
        webView.postDelayed(postRunnable, ANCHOR_DELAY_MS)
    }

    companion object {
        private const val ANCHOR_DELAY_MS = 120L
    }
}
