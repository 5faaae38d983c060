/*
 * Applies one bottom-detector answer to the anchor controller. It drops the answer if it is stale
 * or interrupted, mirrors the page's dark-background flag and fires its change callback, sets the
 * anchor flag and mode from "reserved", and then runs any pending retry.
 */
package com.bravador.ai.homev2.layout

import android.webkit.ValueCallback
import org.json.JSONObject

/** Receives the bottom-interaction detector result for one evaluation [token]. */
internal class BottomInteractionCallback(
    val state: ViewportAnchorController,
    val token: Long,
    val metrics: HomeV2BrowserBottomDock,
) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        // A discarded answer also leaves isEvaluating as it was.
        if (state.isScrolling || state.generation != token ||
                state.isSuppressed || state.isDragging || !state.isInteractive) return
        state.isEvaluating = false
        val json = runCatching { JSONObject(value) }.getOrNull()
        json?.let {
            val isDarkBackground = it.opt("darkBackground") as? Boolean
            if (state.webView.pageDarkBackground != isDarkBackground) {
                state.webView.pageDarkBackground = isDarkBackground
                state.webView.onPageDarkBackgroundChanged?.invoke(isDarkBackground)
            }
        }
        // A null or non-boolean decision, as for a zoomed page, leaves anchor state unchanged.
        json?.takeIf { item -> item.opt("reserved") is Boolean }?.let { item ->
            val reserved = item.getBoolean("reserved")
            val mode = if (reserved) {
                // Reserved mode stores the dock height floored at 0, so -4 becomes 0.
                metrics.height.coerceAtLeast(0)
            } else 0
            val changed = reserved != state.isAnchorEnabled || mode != state.anchorMode
            state.isAnchorEnabled = reserved
            state.anchorMode = mode
            // Re-snapshots only on a change.
            if (changed) state.snapshotSource()
        }
        if (state.isPendingRetry) {
            state.isPendingRetry = false
            state.scheduleAnchor()
        }
    }
}
