/*
 * Lays out a collapsing browser surface. The first child is measured at full width, and its size
 * is stored packed in the shared holder. The layout then shrinks toward at most 200dp by 36dp as
 * progress rises. The first child fades out over the first 75% of progress, while the second child
 * fills the shrunken size and fades in from 45%.
 */
package com.bravador.ai.homev2.input

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

private class HomeV2BrowserCollapseSizePolicy(
    private val bounds: ElapsedTimeHolder,
    private val progress: () -> Float,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val sizing = measurables[0].measure(constraints.copy(minWidth = constraints.maxWidth, minHeight = 0))
        // Stores the uncollapsed size in bounds before interpolating, packed as IntSize packs it (width high, height low).
        bounds.timestamp = (sizing.width.toLong() shl 32) or (sizing.height.toLong() and 0xFFFFFFFFL)
        val amount = progress().coerceIn(0f, 1f)
        // Interpolate from the full size towards the collapsed size (at most 200dp x 36dp).
        val finalWidth = (amount.coerceIn(0f, 1f) * (minOf(sizing.width.toFloat(), 200.dp.toPx()) - sizing.width.toFloat()) + sizing.width.toFloat())
            .roundToInt()
        // For example, a 120dp-tall child at amount 0.5 gives 0.5 × (36 − 120) + 120 = 78dp.
        val finalHeight = (amount.coerceIn(0f, 1f) * (minOf(sizing.height.toFloat(), 36.dp.toPx()) - sizing.height.toFloat()) + sizing.height.toFloat())
            .roundToInt()
        // The second child is measured and placed only once progress is above zero.
        val content = if (amount > 0f) {
            measurables[1].measure(Constraints.fixed(finalWidth, finalHeight))
        } else {
            null
        }
        return layout(finalWidth, finalHeight) {
            // The first child keeps its full size, so it can overflow the shrunken bounds.
            sizing.placeRelativeWithLayer(
                x = (finalWidth - sizing.width) / 2,
                y = finalHeight - sizing.height,
            ) {
                fadeOutAlpha(progress)
            }
            if (content != null) {
                content.placeRelativeWithLayer(0, 0) {
                    fadeInAlpha(progress)
                }
            }
        }
    }
}

private fun GraphicsLayerScope.fadeOutAlpha(progress: () -> Float) {
    // Alpha reaches zero at progress 0.75; for example, 0.3 gives alpha 0.6.
    alpha = (1f - progress() / 0.75f).coerceIn(0f, 1f)
}

private fun GraphicsLayerScope.fadeInAlpha(progress: () -> Float) {
    // Alpha stays zero until progress 0.45 and reaches 1 at progress 1; for example, 0.725 gives
    // 0.5.
    alpha = ((progress() - 0.45f) / (1f - 0.45f)).coerceIn(0f, 1f)
}
