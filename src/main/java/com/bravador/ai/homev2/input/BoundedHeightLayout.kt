/*
 * Acts as a three-argument function object whose behaviour depends on mode. Mode 0 treats the
 * third argument as a completion callback. Any other mode acts as a layout measure block that
 * takes a MeasureScope, a Measurable and Constraints. That measure path gives its single child a
 * fixed height, the available height less 48dp held between 0dp and 250dp, and places the child at
 * the top start.
 */
package com.bravador.ai.homev2.input

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.dp

internal class BoundedHeightLayout(private val mode: Int) : (Any?, Any?, Any?) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?, third: Any?): Any {
        when (mode) {
            // Mode 0 completes at once with false; the other mode clamps the child's height.
            0 -> {
                val complete = third as (Boolean) -> Unit
                complete(false)
                return Unit
            }
            else -> {
                val measureScope = first as MeasureScope
                val measurable = second as Measurable
                val constraints = third as Constraints
                // Without a bounded max height the result is infinite, so the clamp below falls
                // back to the 250dp cap.
                val h = if (constraints.hasBoundedHeight) with(measureScope) { constraints.maxHeight.toDp() } else Dp.Infinity

                // Example: a 400dp maximum gives 352dp, which is capped to 250dp; a 40dp maximum
                // gives -8dp, which is raised to 0dp.
                val clampedHeight = (h - 48.dp).coerceIn(0.dp, 250.dp)
                val constraintHeight = with(measureScope) { clampedHeight.roundToPx() }

                // The pixel height is pulled back into the incoming min and max, so a parent
                // minimum above the clamped value wins.
                val targetHeight = constraints.constrainHeight(constraintHeight)
                // Min and max are set equal so the child must take exactly that height, while the
                // width constraints pass through unchanged.
                val childConstraints = constraints.copy(minHeight = targetHeight, maxHeight = targetHeight)

                val placeable = measurable.measure(childConstraints)

                return measureScope.layout(placeable.width, placeable.height) {
                    placeable.placeRelative(0, 0)
                }
            }
        }
    }
}
