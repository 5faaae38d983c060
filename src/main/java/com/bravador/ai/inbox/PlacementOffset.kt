/*
 * Places a measured child at x 0, shifted vertically by offset; placeRelative mirrors x in
 * right-to-left layouts.
 */
package com.bravador.ai.inbox

import androidx.compose.ui.layout.Placeable

class PlacementOffset(
    private val placeable: Placeable,
    private val offset: Int,
    private val mode: Int,
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            // Mode 0 or any unknown mode shifts down by offset; modes 1 and 2 shift up.
            when (mode) {
                0 -> placeable.placeRelative(0, offset)
                1 -> placeable.placeRelative(0, -offset)
                2 -> placeable.placeRelative(0, -offset)
                else -> {
                    placeable.placeRelative(0, offset)
                }
            }
        }
    }
}
