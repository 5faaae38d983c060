/*
 * Paints a browser background as a draw callback. It lays down a solid fill, then a radial glow
 * from the top center stretched horizontally. When a pinch destination is set, it adds a second
 * glow near the top whose opacity follows progress. Both gradients share one radius.
 */
package com.bravador.ai.home

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.withTransform
import kotlin.math.max

class PinchGlowDrawer(
    private val fillColor: Color,
    private val pinchDestination: HomeWebBrowserPinchDestination,
    private val startColor: Color,
    private val innerColor: Color,
    private val outerColor: Color,
    private val progress: Float,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.drawRect(color = fillColor)
        // The radius is the larger canvas side, so a 400x800 canvas gives radius 800.
        val radius = max(scope.size.width, scope.size.height)

        scope.withTransform({
            // Scaling 1.3x about the top center widens the circle into an ellipse while keeping
            // its origin fixed.
            scale(scaleX = 1.3f, scaleY = 1f, pivot = Offset(size.width / 2f, 0f))
        }) {
            drawRect(
                brush = Brush.radialGradient(
                    colorStops = *arrayOf(
                        0f to startColor,
                        0.62f to fillColor,
                        1f to fillColor,
                    ),
                    center = Offset(size.width / 2f, 0f),
                    radius = radius,
                ),
            )
        }

        // None skips the pinch glow entirely.
        if (pinchDestination != HomeWebBrowserPinchDestination.None) {
            // The pinch glow sits at the horizontal middle, 10% down from the top.
            val pinchCenter = Offset(
                x = scope.size.width * 0.5f,
                y = scope.size.height * 0.10f,
            )
            scope.withTransform({
                scale(scaleX = 1.2f, scaleY = 1f, pivot = pinchCenter)
            }) {
                drawRect(
                    brush = Brush.radialGradient(
                        colorStops = *arrayOf(
                            0f to innerColor,
                            0.75f to outerColor,
                            1f to outerColor,
                        ),
                        center = pinchCenter,
                        radius = radius,
                    ),
                    alpha = progress.coerceIn(0f, 1f) * 50 / 100f,
                )
            }
        }
    }
}
