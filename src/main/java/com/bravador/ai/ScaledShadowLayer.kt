/*
 * Sets up a Compose graphics layer for a zooming browser view when invoked with a
 * GraphicsLayerScope. It scales the layer from its top-left corner and clips it to a rounded
 * rectangle. Its alpha comes from the press state and the progress value. Invoke always returns
 * Unit.
 */
package com.bravador.ai

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import navigation.ValueCallback2

internal class ScaledShadowLayer(
    val scaleX: Float,
    val scaleY: Float,
    val pressState: HomeWebBrowserZoomTransition,
    val progress: Float,
    val cornerRadius: Dp,
    val density: Density,
) : ValueCallback2 {
    override fun invoke(p1: Any?): Any {
        val layer = (p1 as GraphicsLayerScope)

        // With the origin at the top-left corner, scaling keeps that corner fixed instead of
        // shrinking toward the center.
        layer.transformOrigin = TransformOrigin(0f, 0f)

        layer.scaleX = scaleX
        layer.scaleY = scaleY

        run {
            val detailState = pressState

            // Fades out over the first quarter of the progress while the live portal renders.
            val alpha = if (detailState.rendersLivePortal) {
                val normalized = if (detailState.isFromFrameLarger) {
                    1f - progress
                } else {
                    progress
                }

                // Example: progress 0.1 gives 1 - 0.1/0.25 = 0.6. Any normalized value of 0.25 or
                // more gives 0, and the clamp keeps alpha within 0..1.
                1f - (normalized / 0.25f).coerceIn(0f, 1f)
            } else {
                1f
            }
            layer.alpha = alpha
            layer.clip = true

            val cornerRadius = cornerRadius
            layer.shape = RoundedCornerShape(cornerRadius)
            // Converts 14 dp to pixels with the supplied density, but both shadow colors below are
            // fully transparent, so the shadow draws nothing visible.
            layer.shadowElevation = 14.dp.run { density.run { toPx() } }
            layer.ambientShadowColor = Color.Black.copy(alpha = 0f)
            layer.spotShadowColor = Color.Black.copy(alpha = 0f)
        }
        return Unit
    }
}
