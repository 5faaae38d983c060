package com.bravador.ai.homev2.container

import androidx.compose.ui.layout.Placeable

/** Places [placeable] at the origin: for kind 0 when [visible], otherwise when not [visible]. */
internal class PlacementLambda(
    private val visible: Boolean,
    private val placeable: Placeable,
    private val kind: Int,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        // Kind 0 places only when visible, and every other kind only when not. Two instances
        // sharing one flag therefore show exactly one of two placeables. A placeable left unplaced
        // is not drawn.
        when (kind) {
            0 -> {
                if (visible) with(scope) { placeable.placeRelative(0, 0) }
            }
            else -> {
                if (!visible) with(scope) { placeable.placeRelative(0, 0) }
            }
        }
    }
}
