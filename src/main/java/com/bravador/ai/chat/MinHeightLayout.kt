/*
 * Measures one child with the incoming constraints and picks the reported height, which falls back
 * to minHeight in pixels unless fonts are scaled up or the child is much taller; placement goes to
 * CenteredPlacement.
 */
package com.bravador.ai.chat

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit

class MinHeightLayout(
    val minHeight: TextUnit,
) : Function3<MeasureScope, Measurable, Constraints, MeasureResult> {
    override fun invoke(
        scope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        val placeable = measurable.measure(constraints)
        val minHeightPx = scope.run { minHeight.roundToPx() }
        // Example: with minHeight 40 px at fontScale 1, a 30 px child reports 40 and a 70 px child
        // (over 60) reports 70. Above fontScale 1.25 the measured height is always kept.
        val targetHeight = when {
            scope.fontScale > 1.25f -> placeable.height
            placeable.height > minHeightPx * 1.5f -> placeable.height
            else -> minHeightPx
        }
        return scope.layout(
            placeable.width,
            targetHeight,
            placementBlock = CenteredPlacement(targetHeight, placeable),
        )
    }
}
