/*
 * Reports the incoming max width and height to the chat viewport anchor, then measures its single
 * child and places it at the origin at its own size.
 */
package com.bravador.ai.homev2.layout

import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

internal class KeyboardSurfaceMeasureFunction(
    private val anchor: HomeV2ChatViewportAnchor,
) : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        // State the anchor reads here does not subscribe this measure pass, so anchor state
        // changes alone do not cause remeasurement.
        Snapshot.withoutReadObservation {
            anchor.onViewportChanged(constraints.maxWidth, constraints.maxHeight)
        }
        val placeable = measurable.measure(constraints)
        return scope.layout(width = placeable.width, height = placeable.height) { placeable.place(0, 0) }
    }
}
