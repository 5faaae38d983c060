/*
 * Turns a one-argument callback into a write to a single MutableState, with kind choosing what is
 * derived from the incoming value. Kinds above 3 store the root position of the given
 * LayoutCoordinates, and every kind returns Unit.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.IntSize
import navigation.ValueCallback2

class StateSetterLambda(
    private val state: MutableState<Any?>,
    private val kind: Int
) : ValueCallback2 {
    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> (value as LayoutCoordinates).boundsInWindow().also { state.value = it }
            1 -> (value as coil3.compose.j_2).also { state.value = it is coil3.compose.i }
            // The measured size is discarded, and any size report just sets the state to true.
            2 -> (value as IntSize).also { state.value = true }
            3 -> (value as Boolean).also { state.value = it }
            else -> (value as LayoutCoordinates).positionInRoot().also { state.value = it }
        }
        return Unit
    }
}
