/*
 * Slides the home drawer's foreground content sideways and draws a shadow strip along its edge.
 * The offset, rounding flag and alpha are lambdas read inside graphicsLayer, so they can change
 * every frame without recomposition.
 */
package com.bravador.ai.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Rounds only the two start-side corners, 48dp each.
 */
private val drawerShape: RoundedCornerShape = RoundedCornerShape(topStart = 48.dp, bottomStart = 48.dp)

internal fun Modifier.drawerMotionModifier(
    visible: Boolean,
    contentOffsetPx: () -> Float,
    rounded: () -> Boolean,
): Modifier =
    this.graphicsLayer {
        // When not visible, the content stays at its unshifted position.
        translationX = if (visible) contentOffsetPx() else 0f
        val isRounded = rounded()
        // Clipping follows rounding, so the rounded corners actually cut the content.
        shape = if (isRounded) drawerShape else RectangleShape
        clip = isRounded
    }

@Composable
@JvmName("HomeDrawerEdgeShadow")
internal fun HomeDrawerEdgeShadow(
    visible: Boolean,
    shadowWidth: Dp,
    contentOffsetPx: () -> Float,
    shadowAlpha: () -> Float,
) {
    val density = LocalDensity.current
    val slidePx = with(density) { shadowWidth.toPx() }
    // Created once per composition. It fades from transparent on the left to black on the right,
    // so it is darkest at the content edge.
    val shadowBrush = remember {
        Brush.horizontalGradient(
            0f to Color.Transparent,
            0.55f to Color.Black.copy(alpha = 0.28f),
            1f to Color.Black,
        )
    }
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .width(shadowWidth)
            .graphicsLayer {
                // Shifts the strip so its right edge meets the content edge. With shadowWidth 24dp
                // at density 2, slidePx is 48, so an offset of 300 places the strip from 252 to
                // 300.
                translationX = contentOffsetPx() - slidePx
                alpha = if (visible) shadowAlpha() else 0f
            }
            .background(shadowBrush),
    )
}
