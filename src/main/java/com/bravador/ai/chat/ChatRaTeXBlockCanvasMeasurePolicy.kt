/*
 * Lays out one child at a fixed pixel size: the parent's constraints are ignored, the first
 * measurable is measured at exactly widthPx by heightPx, and the layout reports that same size
 * with the child at the top-left corner.
 */
package com.bravador.ai.chat

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

internal class ChatRaTeXBlockCanvasMeasurePolicy(
    private val widthPx: Int,
    private val heightPx: Int,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Needs at least one measurable; with an empty list first() throws NoSuchElementException.
        val placeable = measurables.first().measure(
            Constraints.fixed(width = widthPx, height = heightPx),
        )
        return layout(widthPx, heightPx) {
            placeAtOrigin(placeable)
        }
    }

    private fun Placeable.PlacementScope.placeAtOrigin(placeable: Placeable) {
        placeable.placeRelative(x = 0, y = 0)
    }
}
