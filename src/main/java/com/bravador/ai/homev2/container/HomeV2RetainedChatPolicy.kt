/*
 * Measures only the first child with the parent's constraints and always sizes the layout to it,
 * but places the child only while the alpha transition's current or target state is true or it is
 * running, so a hidden chat keeps its size without being drawn.
 */
package com.bravador.ai.homev2.container

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

internal class HomeV2RetainedChatPolicy(
    private val alphaTransition: ChatAlphaTransition
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val placeable = measurables.first().measure(constraints)
        return layout(placeable.width, placeable.height) {
            with(alphaTransition) {
                val transition = transition
                if (transition.currentState || transition.targetState || transition.isRunning) {
                    placeable.place(x = 0, y = 0)
                }
            }
        }
    }
}
