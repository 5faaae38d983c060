/*
 * Draws a skeleton placeholder twice inside a top-padded box: first in a flat theme colour, then
 * in white with a horizontal highlight band painted only where that white copy has pixels. The
 * band's position comes from shimmerProgress in 0..1, mapped across the width that
 * BoxWithConstraints measures.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import com.bravador.ai.themedColor

class SkeletonShimmerContent(private val shimmerProgress: Float, private val topPadding: Dp, private val height: Float) {
    @Composable
    operator fun BoxWithConstraintsScope.invoke() {
        val maxWidthPx = LocalDensity.current.run { maxWidth.toPx() }
        // The band is 48% of the box width, so a 500 px box gives a 240 px band.
        val bandWidth = 48.coerceIn(0, 100) / 100f * maxWidthPx
        // The band starts fully left of the box and sweeps to its right edge.
        val bandStart = -bandWidth.coerceAtLeast(0f)
        val bandTravel = maxWidthPx.coerceAtLeast(0f) - bandStart
        // Travel runs from -bandWidth to maxWidth, so 500 px with a 240 px band spans 740 px, and
        // progress 0.5 puts the band start at 0.5*740-240 = 130 px; progress outside 0..1 is
        // clamped.
        val animatedBandStart = shimmerProgress.coerceIn(0f, 1f) * bandTravel + bandStart
        val baseColor = themedColor("#F1F1F3", "#252525")
        // Opacities are written as percentages and turned into fractions, so 32 becomes 0.32 here
        // and 12 becomes 0.12 for the dot colour.
        val highlightOpacity = 32.coerceIn(0, 100) / 100f
        val highlightColor = themedColor("#FFFDF8", "#625F58")
        val dotColor = themedColor("#F8EFCF", "#7B6C42")
        val dotOpacity = 12.coerceIn(0, 100) / 100f
        // Alpha peaks at 0.42 of the band and fades to transparent at both ends, and the end keeps
        // at least 1 px past the start so the gradient never collapses when the width is 0.
        val shimmerBrush = Brush.linearGradient(
            0f to Color.Transparent,
            0.16f to highlightColor.copy(alpha = highlightOpacity * 0.18f),
            0.42f to highlightColor.copy(alpha = highlightOpacity),
            0.53f to dotColor.copy(alpha = dotOpacity),
            0.64f to highlightColor.copy(alpha = highlightOpacity * 0.72f),
            0.82f to highlightColor.copy(alpha = highlightOpacity * 0.12f),
            1f to Color.Transparent,
            start = Offset(animatedBandStart, 0f),
            end = Offset(animatedBandStart + bandWidth.coerceAtLeast(1f), 0f),
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = topPadding),
            contentAlignment = Alignment.TopStart,
        ) {
            skeletonLayout(
                brush = SolidColor(baseColor),
                color = baseColor,
                height = height,
            )
            // The white copy is rendered into an offscreen layer so the SrcAtop blend below sees
            // only this copy's pixels, not the base layer beneath it.
            skeletonLayout(
                brush = SolidColor(Color.White),
                color = Color.White,
                height = height,
                modifier = Modifier
                    .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                    .drawWithContent {
                        drawContent()
                        // SrcAtop paints the gradient only over pixels drawContent has already
                        // drawn, so the band never shows outside the skeleton shapes.
                        drawRect(shimmerBrush, blendMode = BlendMode.SrcAtop)
                    },
            )
        }
    }
}
