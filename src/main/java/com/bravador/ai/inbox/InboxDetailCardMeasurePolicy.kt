package com.bravador.ai.inbox

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.max

/**
 * Lays out summary at the top and locator at the bottom, separated by a 24dp gap
 * when the locator is not empty, and at least [minimum] tall.
 */
internal class InboxDetailCardMeasurePolicy(
    private val minimum: Dp,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Children get minHeight 0 so the card's minimum height does not stretch them; the minimum
        // is applied only to the card's own height below.
        val childConstraints = constraints.copy(minHeight = 0)
        val summary = measurables[0].measure(childConstraints)
        val locator = measurables[1].measure(childConstraints)
        val gap = if (locator.height > 0) 24.dp.roundToPx() else 0
        val minimumPx = minimum.roundToPx()
        val width = constraints.maxWidth
        val naturalHeight = summary.height + gap + locator.height
        val height = max(minimumPx, naturalHeight)

        return layout(width, height) {
            summary.placeRelative(0, 0)
            // The locator is pinned to the bottom, so any extra height goes between the two
            // children. For example, summary 80px, gap 24px, locator 40px and minimum 200px give
            // height 200, with the locator at y 160.
            locator.placeRelative(0, height - locator.height)
        }
    }
}
