/*
 * Measures every child with the container's width and height limits but no minimum height, then
 * lays them out at the full maximum size, vertically centered, with a fading layer.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.State
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import renderplan.MessageListItem
import renderplan.TrackedEntry

internal class MessageEntryMeasurePolicy(
    val entry: MessageListItem,
    val actionsAlpha: State<Float>
) : MeasurePolicy {

    public override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Dropping the minimum height lets children come out shorter than the container, which the
        // centering below depends on.
        val placeables = measurables.map { it.measure(constraints.copy(minHeight = 0)) }

        return layout(constraints.maxWidth, constraints.maxHeight) {
            // The cast throws a ClassCastException if the entry is not a TrackedEntry.
            val mainEntry = entry as TrackedEntry
            // When actions are hidden, no child is placed, but the layout still takes the full
            // size. With a maximum height of 48 and a child of height 20, the child sits at y =
            // (48 - 20) / 2 = 14.
            if (mainEntry.showActions) {
                // Each placeable is centered vertically and faded with the actions alpha
                placeables.forEach { placeable ->
                    placeable.placeRelativeWithLayer(
                        0,
                        (constraints.maxHeight - placeable.height) / 2,
                        layerBlock = {
                            alpha = actionsAlpha.value
                        }
                    )
                }
            }
        }
    }
}
