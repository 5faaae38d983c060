/*
 * Measures the first child as a menu capped to the height left after a reserved bottom band and
 * two edge insets, then places it near a pointer anchor in a layout filling the constraints. Each
 * axis is clamped to start at the edge inset, and each upper bound is raised to at least that
 * inset so the clamp range never inverts when the menu is too large.
 */
package com.bravador.ai.chat

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

private class ChatMeasuredActionMenuPolicy(
    private val bottomReservedPx: Float,
    private val edgeInsetPx: Float,
    private val anchor: Offset,
    private val pointerGapPx: Float
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // An empty child list throws here.
        val menuMeasurable = measurables.first()
        val menuPlaceable = menuMeasurable.measure(
            constraints.copy(
                minWidth = 0,
                maxHeight = (
                    constraints.maxHeight -
                        bottomReservedPx -
                        edgeInsetPx * 2
                    ).roundToInt().coerceAtLeast(0),
                minHeight = 0
            )
        )
        val menuWidth = menuPlaceable.width.toFloat()
        val maxOffsetX = constraints.maxWidth - menuWidth - edgeInsetPx
        val offsetX = (anchor.x + edgeInsetPx).coerceIn(
            edgeInsetPx,
            maxOffsetX.coerceAtLeast(edgeInsetPx)
        )
        val menuHeight = menuPlaceable.height.toFloat()
        // Example: max height 1000, menu 300 and reserved 100 give 600; an anchor at 650 with gap
        // 8 would open below at 658, so it opens above at 342.
        val maxOffsetY = (constraints.maxHeight - menuHeight - bottomReservedPx).coerceAtLeast(edgeInsetPx)
        // Open below the pointer when it fits, otherwise above it.
        val belowOffsetY = anchor.y + pointerGapPx
        val offsetY = (if (belowOffsetY <= maxOffsetY) belowOffsetY else anchor.y - menuHeight - pointerGapPx).coerceIn(
            edgeInsetPx,
            maxOffsetY
        )
        return layout(constraints.maxWidth, constraints.maxHeight) {
            menuPlaceable.place(
                x = offsetX.roundToInt(),
                y = offsetY.roundToInt()
            )
        }
    }
}
