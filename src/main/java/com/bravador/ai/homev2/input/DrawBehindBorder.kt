/*
 * Paints a solid band of the given packed color along the bottom edge of the drawing area, as a
 * function object usable wherever a DrawScope callback is expected.
 */
package com.bravador.ai.homev2.input

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

class DrawBehindBorder(
    val color: Long,
    val enabled: Boolean,
    val pressed: Boolean
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        if (!enabled || pressed) return
        // The band overlaps the last pixel row and runs 16dp past the bottom, outside the drawn
        // bounds.
        with(drawScope) {
            // Band starting one pixel above the bottom edge, 16dp tall.
            drawRect(
                color = Color(color.toULong()),
                topLeft = Offset(0f, size.height - 1f),
                size = Size(
                    width = size.width,
                    height = 16.dp.toPx() + 1f
                )
            )
        }
    }
}
