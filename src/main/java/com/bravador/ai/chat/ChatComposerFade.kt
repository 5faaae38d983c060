/*
 * Paints the chat composer's edge backgrounds in light and dark theme colors. The bottom edge gets
 * a flat fill. The dock backdrop animates an alpha between 1 and 0 over 200 ms with an ease-out
 * curve, then draws through a factory that is rebuilt only when the key, seam color or alpha state
 * changes.
 */
package com.bravador.ai.chat

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import com.bravador.ai.themedColor

@Composable
internal fun ChatComposerBottomEdgeFade(modifier: Modifier) {
    // A flat fill, not a gradient, even though the function's name mentions a fade.
    val bg = themedColor("#FFFFFF", "#010102")
    Box(modifier = modifier.background(bg))
}

@Composable

internal fun ChatComposerDockBackdrop(
    modifier: Modifier,
    animationKey: Int = 0,
    transparentSeamTop: Boolean = false,
    seamColor: Color = themedColor("#FFFFFF", "#010102")
) {
    // The target is 0 when the top seam should be transparent and 1 otherwise, and the animation
    // moves toward whichever is current.
    val farAlpha = if (transparentSeamTop) 0f else 1f
    val backdropAlpha: State<Float> = animateFloatAsState(
        targetValue = farAlpha,
        animationSpec = tween(200, easing = CubicBezierEasing(0f, 0f, 0.58f, 1f)),
        label = "composerToolbarBackdropAlpha"
    )
    // The alpha state is handed over unread so the draw phase picks up its changes.
    val backdropDrawBehind = remember(animationKey, seamColor, backdropAlpha) { GradientDrawBehindFactory(animationKey, seamColor, backdropAlpha) }
    Box(
        modifier = modifier.drawWithCache(
            backdropDrawBehind
        )
    )
}
