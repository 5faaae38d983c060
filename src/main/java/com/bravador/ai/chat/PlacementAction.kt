/*
 * Places a Placeable at the origin, choosing how by kind: 0 delegates to
 * ChatRaTeXBlockCanvasPlacement, 1 uses absolute place, and any other value uses placeRelative,
 * which mirrors in right-to-left layouts.
 */
package com.bravador.ai.chat

import androidx.compose.ui.layout.Placeable

class PlacementAction(
    private val kind: Int,
    private val placeable: Placeable,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        when (kind) {
            0 -> ChatRaTeXBlockCanvasPlacement.placeAtOrigin(placeable, scope)
            1 -> with(scope) { placeable.place(0, 0) }
            else -> with(scope) { placeable.placeRelative(0, 0) }
        }
    }
}
