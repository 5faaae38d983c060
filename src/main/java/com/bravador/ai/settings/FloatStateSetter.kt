/*
 * Writes a value into a MutableFloatState, and the kind fixed at construction decides how the
 * incoming value is read.
 */
package com.bravador.ai.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent

class FloatStateSetter(
    val floatState: MutableFloatState,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // Kinds 0 and 1 expect a Float, kinds 2 and 3 store the layout's top y within its
            // parent, and any other kind stores its bottom edge; a value of the wrong type fails
            // the cast.
            0, 1 -> {
                floatState.floatValue = value as Float
            }
            2, 3 -> {
                floatState.floatValue =
                    (value as LayoutCoordinates).positionInParent().y
            }
            else -> {
                val coordinates = value as LayoutCoordinates
                floatState.floatValue =
                    coordinates.positionInParent().y + coordinates.size.height
            }
        }
    }
}
