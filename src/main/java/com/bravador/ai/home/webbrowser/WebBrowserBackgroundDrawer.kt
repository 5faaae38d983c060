/*
 * Paints a browser background with full-size rectangles. Flags are checked in order (solid,
 * gradient, fallback fill, then fallback brush), and only the first true flag applies.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class WebBrowserBackgroundDrawer(
    private val useSolidFill: Boolean,
    private val solidColor: Color,
    private val useGradient: Boolean,
    private val gradientStart: Brush,
    private val gradientEnd: Brush,
    private val useFallbackFill: Boolean,
    private val fallbackBrush: Brush,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        when {
            useSolidFill -> scope.drawRect(color = solidColor)
            // The start and end brushes are layered in that order, then a 30% white rectangle is
            // drawn on top as a lightening wash.
            useGradient -> {
                scope.drawRect(brush = gradientStart)
                scope.drawRect(brush = gradientEnd)
                scope.drawRect(color = Color.White.copy(alpha = 0.3f))
            }

            useFallbackFill -> scope.drawRect(color = solidColor)
            else -> scope.drawRect(brush = fallbackBrush)
        }
    }
}
