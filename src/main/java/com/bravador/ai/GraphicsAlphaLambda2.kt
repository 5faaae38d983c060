/*
 * Sets a graphics layer's alpha to the provider's value clamped to 0..1 and then scaled by alpha;
 * both modes behave alike.
 */
package com.bravador.ai

import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsAlphaLambda2(
    val mode: Int,
    val alpha: Float,
    val alphaProvider: () -> Float
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(
        scope: GraphicsLayerScope
    ) {
        when (mode) {
            0 -> {
                // Example: provider 1.3 and alpha 0.5 give 1.0 × 0.5 = 0.5.
                scope.alpha = alphaProvider.invoke().coerceIn(
                    0.0f,
                    1.0f
                ) * alpha
            }

            else -> {
                scope.alpha = alphaProvider.invoke().coerceIn(
                    0.0f,
                    1.0f
                ) * alpha
            }
        }
    }

}
