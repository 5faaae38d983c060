/*
 * Applies a card pose to a Compose graphics layer: a uniform scale and pixel translation from the
 * pose, a top-center pivot, the given shape and clip flag, and a shadow that is drawn only while
 * clipping is on.
 */
package com.bravador.ai

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.bravador.ai.home.HomeWebBrowserPinchCardPose

class CardGraphicsLayerBlock(
    val tabState: HomeWebBrowserPinchCardPose,
    val shape: RoundedCornerShape,
    val clip: Boolean,
    val density: Density,
    val elevationFraction: Float,
) : (GraphicsLayerScope) -> Unit {
    override operator fun invoke(scope: GraphicsLayerScope) {
        scope.apply {
            scaleX = tabState.scale
            scaleY = tabState.scale
            translationX = tabState.translationXPx
            translationY = tabState.translationYPx
            // The pivot is the horizontal center of the top edge, so scaling shrinks the card
            // toward its top rather than its middle.
            transformOrigin = TransformOrigin(0.5f, 0f)
            this.shape = this@CardGraphicsLayerBlock.shape
            this.clip = this@CardGraphicsLayerBlock.clip
            // Shadow only while clipped; grows with the clamped fraction up to 12.dp.
            shadowElevation = if (this@CardGraphicsLayerBlock.clip) {
                // The density converts dp to pixels, and out-of-range fractions are clamped: 0.5
                // gives 6.dp, while 1.7 gives the full 12.dp.
                with(this@CardGraphicsLayerBlock.density) {
                    (12.dp * elevationFraction.coerceIn(0f, 1f)).toPx()
                }
            } else {
                0f
            }
        }
    }
}
