/*
 * Stacks three children in a fixed order: the timeline on top, the input below it, and the fab
 * laid over the timeline's bottom edge.
 */
package com.bravador.ai.homev2.layout

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/**
 * Overlay [MeasurePolicy]: the timeline fills the space above the input, the fab is placed
 * just above the input area and the input takes the remaining height at the bottom.
 */
internal class HomeV2ChatOverlayLayoutMeasurePolicy(
    private val inputHeightPx: Int,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        children: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // The children must be the timeline, the fab and the input, in that order; any other count
        // throws IllegalStateException.
        check(children.size == 3)

        val width = constraints.maxWidth
        val height = constraints.maxHeight
        val inputHeight = inputHeightPx.coerceAtLeast(0)
        // Example: a height of 800 and inputHeightPx of 200 give a 600 timeline; with
        // inputHeightPx at 1000 the timeline clamps to 0 instead of going negative.
        val timelineHeight = (height - inputHeight).coerceAtLeast(0)
        val timelinePlaceable =
            children[0].measure(
                Constraints.fixed(width, timelineHeight),
            )
        val fabPlaceable =
            children[1].measure(
                Constraints(
                    minWidth = 0,
                    maxWidth = width,
                    minHeight = 0,
                    maxHeight = timelineHeight,
                ),
            )
        // Height minus timelineHeight is the input height clamped to the available space: 200 in
        // the first example, 800 in the second.
        val inputPlaceable =
            children[2].measure(
                Constraints.fixed(width, height - timelineHeight),
            )

        return layout(width, height) {
            timelinePlaceable.placeRelative(0, 0)
            // For a 56 px fab in the first example the top is 800 - 200 - 56 = 544, so its bottom
            // meets the input; the clamp pins it to 0 when it cannot fit.
            val fabTop = (
                height - inputHeight - fabPlaceable.height
            ).coerceAtLeast(0)
            // placeRelative treats x 0 as the start edge, so in right-to-left layouts the fab sits
            // at the right.
            fabPlaceable.placeRelative(0, fabTop)
            inputPlaceable.placeRelative(0, timelineHeight)
        }
    }
}
