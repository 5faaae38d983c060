/*
 * Watches scroll state and preview eligibility through snapshotFlow and hands each change to a
 * ScrollEligibilityCollector. collectLatest cancels a settle delay that is still running when a
 * newer pair arrives.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.snapshotFlow
import com.bravador.ai.chat.ChatHost
import kotlinx.coroutines.flow.collectLatest

internal class StaticPreviewsSnapshotLauncher(
    private val staticPreviews: ChatHost,
    private val readScrollingNow: () -> Boolean,
    private val isActive: Boolean,
    private val initial: Boolean,
) {
    suspend operator fun invoke() {
        try {
            snapshotFlow {
                val scrolling = readScrollingNow()
                val eligible = isActive && !initial && staticPreviews.isAvailable()
                scrolling to eligible
            }.collectLatest(
                ScrollEligibilityCollector(
                    staticPreviews = staticPreviews,
                    readScrollingNow = readScrollingNow,
                    initial = initial,
                )::emit,
            )
        } finally {
            // Runs on cancellation and on failure as well, so previews are never left granted
            // after this launcher stops.
            staticPreviews.setGranted(false)
        }
    }
}
