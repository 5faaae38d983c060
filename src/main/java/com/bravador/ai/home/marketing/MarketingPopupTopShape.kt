/*
 * Traces an outline with smoothly rounded top corners and square bottom corners, starting on the
 * left edge, curving over the top and closing along the bottom.
 */
package com.bravador.ai.home.marketing

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * 处理营销海报顶部圆角的形状。
 */
internal object MarketingPopupTopShape : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline {
        val requestedRadiusPx = with(density) { 32.dp.toPx() }
        // The radius is capped at half the width so the two corners never overlap, and at the full
        // height; e.g. 84px requested on a 100px-wide box becomes 50px.
        val radius = requestedRadiusPx
            .coerceAtMost(size.width / 2f)
            .coerceAtMost(size.height)
            .coerceAtLeast(0f)
        val path =
            Path().apply {
                moveTo(0f, radius)
                // Each corner is two cubic curves joined at (0.15r, 0.15r), which gives a softer
                // corner than a circular arc.
                cubicTo(0f, radius * 0.5f, 0f, radius * 0.3f, radius * 0.15f, radius * 0.15f)
                cubicTo(radius * 0.3f, 0f, radius * 0.5f, 0f, radius, 0f)
                lineTo(size.width - radius, 0f)
                cubicTo(
                    size.width - radius * 0.5f,
                    0f,
                    size.width - radius * 0.3f,
                    0f,
                    size.width - radius * 0.15f,
                    radius * 0.15f,
                )
                cubicTo(
                    size.width,
                    radius * 0.3f,
                    size.width,
                    radius * 0.5f,
                    size.width,
                    radius,
                )
                // The sides below the radius and the bottom edge are straight lines, so the bottom
                // stays square.
                lineTo(size.width, size.height)
                lineTo(0f, size.height)
                close()
            }
        return Outline.Generic(path)
    }
}
