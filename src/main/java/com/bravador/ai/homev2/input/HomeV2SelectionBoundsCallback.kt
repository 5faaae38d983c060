/*
 * Callback with two modes. In mode 0 it passes a tap Offset to handleTap and returns the result.
 * Any other mode stores the window bounds of the given LayoutCoordinates into fieldBounds and
 * returns Unit. An argument of the wrong type for the mode fails the cast.
 */
package com.bravador.ai.homev2.input

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow

internal class HomeV2SelectionBoundsCallback(
    private val state: BrowserSearchState?,
    private val mode: Int
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        return when (mode) {
            0 -> handleTap(state, arg as Offset)
            else -> {
                val coordinates = arg as LayoutCoordinates
                state?.fieldBounds?.value = coordinates.boundsInWindow()
                Unit
            }
        }
    }
}
