package com.bravador.ai.homev2.input

import androidx.compose.ui.unit.IntSize

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

private class HomeV2BrowserCollapseBoundsPolicy(
    private val bounds: ElapsedTimeHolder,
    private val progress: () -> Float,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Both children are centred horizontally and bottom-aligned within the recorded bounds.
        val sizing = measurables[0].measure(constraints.copy(minWidth = 0, minHeight = 0))
        // Content takes the sizing child's size but is never shorter than 48dp.
        val content = measurables[1].measure(
            Constraints.fixed(
                width = sizing.width,
                height = sizing.height.coerceAtLeast(48.dp.roundToPx()),
            ),
        )
        // Reports the size stored in bounds.timestamp (packed: width high, height low), not a child's size; e.g.
        // 300x60 with a 200x40 child places it at (50, 20).
        val stored = IntSize((bounds.timestamp shr 32).toInt(), bounds.timestamp.toInt())
        return layout(stored.width, stored.height) {
            sizing.placeRelative(
                x = (stored.width - sizing.width) / 2,
                y = stored.height - sizing.height,
            )
            // Content is placed only once progress is positive, and is drawn above sizing.
            if (progress() > 0f) {
                content.placeRelative(
                    x = (stored.width - content.width) / 2,
                    y = stored.height - content.height,
                    zIndex = 1f
                )
            }
        }
    }
}
