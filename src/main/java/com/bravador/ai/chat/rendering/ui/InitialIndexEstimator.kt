/*
 * Adapts measureItemPx into an index-to-pixel-height function bound to one plan, height cache and
 * density, so callers can estimate item sizes by global index.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.ui.unit.Density
import chat.render.MessageListPlan

internal class InitialIndexEstimator(
    private val current: MessageListPlan,
    private val recentHeights: LinkedHashMap<String, Int>,
    private val density: Density,
) : (Int) -> Int {
    override fun invoke(index: Int): Int = measureItemPx(
        plan = current,
        recentHeights = recentHeights,
        density = density,
        globalIndex = index,
    )
}
