/*
 * Sets up a graphics layer that casts a black circular shadow at shadowAlpha without clipping its
 * content; hideShadow removes the shadow by zeroing the elevation.
 */
package com.bravador.ai.settings

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Dp

class CircleShadowLayer(val elevation: Dp, val shadowAlpha: Float, val hideShadow: Boolean) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        // Elevation is turned from Dp to pixels with the layer scope's density.
        scope.shadowElevation = if (hideShadow) 0f else with(scope) { elevation.toPx() }
        scope.shape = CircleShape
        scope.clip = false
        val shadowColor = Color.Black.copy(alpha = shadowAlpha)
        scope.ambientShadowColor = shadowColor
        scope.spotShadowColor = Color.Black.copy(alpha = shadowAlpha)
    }
}
