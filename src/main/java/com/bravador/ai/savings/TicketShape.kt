/*
 * Draws a ticket-like outline: a rectangle with rounded corners and an inward oval notch at the
 * vertical middle of both the left and right edges. All sizes come from the density factor given
 * at construction, not from the Density argument of createOutline. The path runs clockwise from
 * the top-left corner: across the top, down the right edge through its notch, along the bottom,
 * and up the left edge through its notch, before closing.
 */
package com.bravador.ai.savings

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

internal class TicketShape(
    private val density: Float,
) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline {
        // The corner radius is capped at half the height; for example, a density of 2 gives 6, but
        // a height of 10 caps it at 5.
        val radius = minOf(this.density * 3f, size.height / 2f)
        val notchRadius = this.density * 1.2f
        // The notch's vertical half-size is limited to the straight edge left between the corners
        // and is never negative; for example, a density of 2 and a height of 40 give min(6.5, 14)
        // = 6.5.
        val notchDepth = minOf(this.density * 3.25f, size.height / 2f - radius)
            .coerceAtLeast(0f)
        val centerY = size.height / 2f
        val path = Path().apply {
            moveTo(radius, 0f)
            lineTo(size.width - radius, 0f)
            // Corners use quadratic curves that approximate a quarter circle rather than true
            // arcs.
            quadraticTo(size.width, 0f, size.width, radius)
            lineTo(size.width, centerY - notchDepth)
            // Two cubics, each using the usual 0.5522848 Bézier factor for a quarter arc, bulge
            // inward to width minus notchRadius at centerY, with half-axes of notchRadius
            // horizontally and notchDepth vertically.
            cubicTo(
                size.width - notchRadius * 0.5522848f,
                centerY - notchDepth,
                size.width - notchRadius,
                centerY - notchDepth * 0.5522848f,
                size.width - notchRadius,
                centerY,
            )
            cubicTo(
                size.width - notchRadius,
                centerY + notchDepth * 0.5522848f,
                size.width - notchRadius * 0.5522848f,
                centerY + notchDepth,
                size.width,
                centerY + notchDepth,
            )
            lineTo(size.width, size.height - radius)
            quadraticTo(size.width, size.height, size.width - radius, size.height)
            lineTo(radius, size.height)
            quadraticTo(0f, size.height, 0f, size.height - radius)
            lineTo(0f, centerY + notchDepth)
            // The left notch mirrors the right one, bulging inward to x = notchRadius.
            cubicTo(
                notchRadius * 0.5522848f,
                centerY + notchDepth,
                notchRadius,
                centerY + notchDepth * 0.5522848f,
                notchRadius,
                centerY,
            )
            cubicTo(
                notchRadius,
                centerY - notchDepth * 0.5522848f,
                notchRadius * 0.5522848f,
                centerY - notchDepth,
                0f,
                centerY - notchDepth,
            )
            lineTo(0f, radius)
            quadraticTo(0f, 0f, radius, 0f)
            close()
        }
        // Generic is used because the path is neither a plain rectangle nor a plain rounded
        // rectangle.
        return Outline.Generic(path)
    }
}
