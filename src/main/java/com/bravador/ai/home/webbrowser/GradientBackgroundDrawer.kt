/*
 * Turns packed Compose colour values and frame, focus and press flags into gradient brushes, then
 * registers a draw-behind step with them on a cache draw scope. Brushes are built once per cache
 * pass and reused by each draw.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

internal class GradientBackgroundDrawer(
    val cardTopColor: ULong,
    val cardBottomColor: ULong,
    val fillTopColor: ULong,
    val fillMiddleColor: ULong,
    val fillBottomColor: ULong,
    val glowColor: ULong,
    val showFrame: Boolean,
    val frameColor: ULong,
    val isFocused: Boolean,
    val isPressed: Boolean,
) : (Any?) -> Any? {

    /**
     * The argument must be a CacheDrawScope; anything else makes the cast throw
     * ClassCastException.
     */
    override fun invoke(value: Any?): Any? {
        val scope = value as CacheDrawScope
        val cardColors = listOf(Color(cardTopColor), Color(cardBottomColor))
        // Three fill stops, with the middle colour placed at 54% of the height rather than
        // halfway.
        val fillColors = arrayOf(
            Pair(0.0f, Color(fillTopColor)),
            Pair(0.54f, Color(fillMiddleColor)),
            Pair(1.0f, Color(fillBottomColor))
        )
        // The glow fades from the glow colour at 26% alpha to fully transparent.
        val glowColors = listOf(Color(glowColor).copy(alpha = 0.26f), Color.Transparent)
        // The glow centre and radius scale with the drawing size: at 1000x500 the centre is (180,
        // 40) and the radius is 0.44 * 1000 = 440.
        return scope.onDrawBehind(
            DrawWebBrowserBackground(
                showFrame,
                frameColor,
                isFocused,
                Brush.verticalGradient(*fillColors),
                Brush.radialGradient(
                    colors = glowColors,
                    center = Offset(scope.size.width * 0.18f, 0.08f * scope.size.height),
                    radius = 0.44f * kotlin.math.max(scope.size.width, scope.size.height),
                ),
                isPressed,
                Brush.verticalGradient(cardColors)
            )
        )
    }
}
