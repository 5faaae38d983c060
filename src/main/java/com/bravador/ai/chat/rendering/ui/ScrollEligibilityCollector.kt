/*
 * Reacts to each scrolling and eligibility pair by revoking static previews first. It grants them
 * again only if the list is idle and eligible, scrolling has not resumed after the settle delay,
 * and the host still reports previews as available.
 */
package com.bravador.ai.chat.rendering.ui

import com.bravador.ai.chat.ChatHost
import com.bravador.ai.chat.ChatPerfTracker
import kotlinx.coroutines.delay

internal class ScrollEligibilityCollector(
    private val staticPreviews: ChatHost,
    private val readScrollingNow: () -> Boolean,
    private val initial: Boolean,
) {
    suspend fun emit(value: Pair<Boolean, Boolean>) {
        val scrolling = value.first
        val eligible = value.second
        staticPreviews.setGranted(false)
        ChatPerfTracker.logPerfEvent("mermaid_bitmap_scroll") {
            "scrolling=$scrolling initial=$initial eligible=$eligible"
        }
        if (scrolling || !eligible) return
        // Let the list settle before granting static previews again.
        delay(STATIC_PREVIEW_SETTLE_MS)
        // Scrolling is read again after the delay because the pair passed in may be out of date by
        // then.
        if (readScrollingNow()) return
        if (staticPreviews.isAvailable()) {
            staticPreviews.setGranted(true)
        }
    }

    private companion object {
        const val STATIC_PREVIEW_SETTLE_MS = 160L
    }
}
