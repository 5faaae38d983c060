package com.bravador.ai.chat.skills

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot

// Mode 0 stores a Rect, 1 a Boolean, 2 a String, any other the root bounds of the given coordinates
class StateUpdater(
    private val state: MutableState<Any?>,
    private val mode: Int
) : (Any?) -> Unit {
    /**
     * A null value or one of the wrong type for the mode throws instead of being stored.
     */
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> state.value = value as Rect
            1 -> state.value = value as Boolean
            2 -> state.value = value as String
            else -> state.value = (value as LayoutCoordinates).boundsInRoot()
        }
    }
}
