/*
 * Places the held Placeable at x horizontally and at layoutInfo.topInset vertically within the
 * given placement scope, whatever the mode, and returns Unit.
 */
package com.bravador.ai.chat

import androidx.compose.ui.layout.Placeable

class PlaceableLayout(
    private val placeable: Placeable,
    private val x: Int,
    private val layoutInfo: ChatPlacement,
    private val mode: Int,
) : (Any) -> Any {
    override fun invoke(p1: Any): Any {
        p1 as Placeable.PlacementScope
        when (mode) {
            0 -> with(p1) { placeable.place(x, layoutInfo.topInset) }
            else -> with(p1) { placeable.place(x, layoutInfo.topInset) }
        }
        return Unit
    }
}
