/*
 * Places one measured child at x 0, vertically centred in a container of known height.
 */
package com.bravador.ai.chat

import androidx.compose.ui.layout.Placeable

/**
 * 将 [placeable] 在 [containerHeight] 高度内垂直居中放置。
 */
class CenteredPlacement(
    private val containerHeight: Int,
    private val placeable: Placeable,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(p1: Placeable.PlacementScope) {
        val placeableHeight = placeable.height
        // Integer division rounds toward zero: container 101 and child 50 give y 25; a child
        // taller than the container gets a negative y.
        val y = (containerHeight - placeableHeight) / 2
        with(p1) { placeable.placeRelative(0, y) }
    }
}
