/*
 * When active, this suspends until cancelled and pushes each distinct progress value, read through
 * snapshotFlow, to the page's legacy viewport together with both reservation heights.
 */
package com.bravador.ai.homev2.layout

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow

internal suspend fun collectPageTone(
    active: Boolean,
    currentProgress: State<() -> Float>,
    page: HomeV2BrowserWebView,
    expandedReservation: Int,
    compactReservation: Int,
) {
    if (!active) return
    snapshotFlow { currentProgress.value() }.collect { progress ->
        page.legacyViewport?.applyProgress(progress, expandedReservation, compactReservation)
    }
}
