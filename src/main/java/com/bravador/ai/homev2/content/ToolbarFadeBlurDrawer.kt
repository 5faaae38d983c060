/*
 * Prepares, in a draw cache, the geometry, gradients and blur setting for a bottom fade band, then
 * hands them to FadeBlurDrawContent as the per-frame draw step. Sizes are worked out once per
 * cache build from the draw size, density and offsetPx. The blur effect is assigned to blurLayer
 * here, before any frame uses it.
 */
package com.bravador.ai.homev2.content

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.unit.Dp
import kotlin.math.roundToInt

/** Builds a fade-to-background + content-blur gradient over the bottom edge of the drawn area. */
class ToolbarFadeBlurDrawer(
    private val offsetPx: Int,
    private val baseColor: Color,
    private val isDark: Boolean,
    private val blurLayer: androidx.compose.ui.graphics.layer.GraphicsLayer?,
    private val contentLayer: androidx.compose.ui.graphics.layer.GraphicsLayer?,
) : (CacheDrawScope) -> DrawResult {
    override fun invoke(drawScope: CacheDrawScope): DrawResult {
        // The band is at least 116dp high, or 16dp past offsetPx if that is larger; at density 2
        // with offsetPx 300, max(232, 332) gives 332px.
        val fadeHeight =
            with(drawScope) {
                maxOf(
                    Dp(116f).toPx(),
                    Dp(16f).toPx() + offsetPx.toFloat(),
                )
            }
        // The height is capped at the full draw height so fadeTop never goes negative; a height of
        // 1000 gives fadeTop 668.
        val clampedFadeHeight = fadeHeight.coerceAtMost(drawScope.size.height)
        val fadeTop = drawScope.size.height - clampedFadeHeight
        val fadeRect =
            Rect(
                left = 0f,
                top = fadeTop,
                right = drawScope.size.width,
                bottom = drawScope.size.height,
            )
        // Dark themes reach the full base color halfway down the band, light ones at 84 percent of
        // it.
        val fadeStartAlpha = if (isDark) 0.5f else 0.84f
        val fadeBrush =
            Brush.verticalGradient(
                0f to baseColor.copy(alpha = 0f),
                fadeStartAlpha to baseColor,
                startY = fadeTop,
                endY = drawScope.size.height,
            )
        val maskBrush =
            Brush.verticalGradient(
                0f to Color.Transparent,
                (2f / 6f) to Color.Black.copy(alpha = 0.52f),
                (4f / 6f) to Color.Black.copy(alpha = 0.92f),
                1f to Color.Black,
                startY = fadeTop,
                endY = drawScope.size.height,
            )
        val rightMaskBrush =
            Brush.verticalGradient(
                0f to Color.Transparent,
                0.5f to Color.White.copy(alpha = 0.10f),
                1f to Color.White.copy(alpha = 0.28f),
                startY = fadeTop,
                endY = drawScope.size.height,
            )
        val blurInsetPx = with(drawScope) { Dp(18f).toPx() }
        // The shift is fadeTop minus twice the 18dp blur radius, floored at zero; at density 2,
        // 668 minus 72 gives 596.
        val blurInsetY = (fadeTop - (blurInsetPx * 2f)).coerceAtLeast(0f).roundToInt()
        val layerPaint = Paint()
        // Clamp edge treatment repeats edge pixels rather than blurring in transparency at the
        // layer bounds; a null blurLayer is skipped.
        blurLayer?.renderEffect = BlurEffect(
            radiusX = blurInsetPx,
            radiusY = blurInsetPx,
            edgeTreatment = TileMode.Clamp,
        )
        return drawScope.onDrawWithContent(
            FadeBlurDrawContent(
                contentLayer,
                blurLayer,
                fadeBrush,
                fadeRect,
                blurInsetY,
                fadeTop,
                baseColor,
                layerPaint,
                rightMaskBrush,
                maskBrush,
            ),
        )
    }
}
