/*
 * Lays out the action row of an assistant entry. The row always takes the maximum width and height
 * offered. Each child is placed at the left edge, centred vertically, on a layer whose alpha comes
 * from shared state.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.State
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import chat.render.AssistantActionsEntry
import chat.render.ChatListEntry

private class EntryActionsMeasurePolicy(
    private val entry: ChatListEntry,
    private val actionsAlpha: State<Float>,
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val actionWidth = constraints.maxWidth
        val placeables = measurables.map { measurable ->
            measurable.measure(constraints.copy(minHeight = 0))
        }
        return layout(actionWidth, constraints.maxHeight) {
            // The entry must be an AssistantActionsEntry. When it is hidden, the row keeps its
            // full size but places nothing.
            if (!(entry as AssistantActionsEntry).isVisible) {
                return@layout
            }
            placeables.forEach { placeable ->
                placeable.placeRelativeWithLayer(
                    0,
                    (constraints.maxHeight - placeable.height) / 2,
                ) {
                    // Alpha is read inside the layer block, so a change in alpha updates the layer
                    // without measuring again.
                    alpha = actionsAlpha.value
                }
            }
        }
    }
}
