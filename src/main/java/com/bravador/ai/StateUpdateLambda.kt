/*
 * A one-argument callback that casts its argument according to mode and writes the result into one
 * shared MutableState. The value stored in that state therefore changes type with the mode.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import com.bravador.ai.analyze.EventReporter
import com.bravador.ai.shopping.ShoppingProduct

/**
 * Writes layout coordinates, root bounds or a selected product id into [state], depending on [mode].
 */
class StateUpdateLambda(
    val state: MutableState<Any?>,
    val mode: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> state.value = p1 as LayoutCoordinates
            // boundsInRoot converts the coordinates into a Rect relative to the layout root.
            1 -> state.value = (p1 as LayoutCoordinates).boundsInRoot()
            else -> {
                // Every product selection is reported as a click before the product id replaces
                // the state value.
                EventReporter.trackClick(
                    event = "shopping.list.product",
                    source = "shopping.detail"
                )
                state.value = (p1 as ShoppingProduct).id
            }
        }
    }
}
