/*
 * Draws paths laid out on a 24-unit square, scaled uniformly to the shorter side of the draw area,
 * centered, and stroked in one color with round caps and joins.
 */
package com.bravador.ai.browser.data

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.unit.dp

private class BrowserTabLambda(
    val paths: List<Path>,
    val color: Color,
) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        // Example: a 48 by 60 area gives a scale of 2, a 48-unit square, a dx of 0 and a dy of 6.
        val scale = drawScope.size.minDimension / 24f
        // A zero-sized area yields a scale of 0, and nothing is drawn.
        if (scale <= 0f) return
        val width = 24f * scale
        val dx = (drawScope.size.width - width) / 2f
        val dy = (drawScope.size.height - width) / 2f
        // The 1.5dp width is divided by the scale because the stroke is scaled along with the
        // path, so it stays 1.5dp on screen.
        val strokeWidth = drawScope.run { 1.5.dp.toPx() } / scale
        drawScope.withTransform(
            {
                translate(dx, dy)
                scale(scale, scale, Offset.Zero)
            },
        ) {
            paths.forEach { path ->
                drawPath(
                    path = path,
                    color = color,
                    style = Stroke(
                        width = strokeWidth,
                        cap = StrokeCap.Round,
                        join = StrokeJoin.Round,
                    ),
                )
            }
        }
    }
}
