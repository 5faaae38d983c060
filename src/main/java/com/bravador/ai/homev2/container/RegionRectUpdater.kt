/*
 * Keeps a snapshot map of named region bounds up to date. A null rect removes the region's entry
 * and any other rect replaces it, and writing to a SnapshotStateMap makes the composables that
 * read it recompose.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Rect

class RegionRectUpdater(
    private val regionRects: SnapshotStateMap<String, Rect>,
) : Function2<String, Rect?, Unit> {
    override fun invoke(region: String, rect: Rect?) {
        if (rect == null) regionRects.remove(region) else regionRects[region] = rect
    }
}
