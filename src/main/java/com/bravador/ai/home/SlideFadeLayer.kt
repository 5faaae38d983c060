/*
 * Graphics layer callback: visible content shifts by slideOffset minus slideDistance with the
 * provided alpha, while hidden content sits at -slideDistance, fully transparent.
 */
package com.bravador.ai.home

import androidx.compose.ui.graphics.GraphicsLayerScope

class SlideFadeLayer(
    private val visible: Boolean,
    private val slideOffset: () -> Float,
    private val slideDistance: Float,
    private val alphaProvider: () -> Float,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.translationX = if (visible) slideOffset() - slideDistance else -slideDistance
        scope.alpha = if (visible) alphaProvider() else 0f
    }
}
