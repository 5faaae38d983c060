/*
 * Composes three blurred gradient glows, anchored to the bottom centre, as the content of a
 * BoxWithConstraints. Every size is scaled from the box's maximum width, and the colours depend on
 * the theme flag. The alpha states are read during composition, so any change to them recomposes
 * the glows with new colour stops. The glows are composed in order, so later ones are drawn above
 * earlier ones.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.bravador.ai.themedColor
import kotlin.math.max

class VoiceHoldDemoGlowContent(
    private val isDarkTheme: Boolean,
    private val firstGlowAlpha: State<Float>,
    private val density: Density,
    private val thirdGlowAlpha: State<Float>,
    private val glowAlpha: State<Float>,
    private val secondGlowAlpha: State<Float>,
    private val containerSize: Size
) {
    @Composable
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(scope: Any?): Any? {
        val boxScope = scope as BoxWithConstraintsScope
        // Sizes are laid out for a 414dp wide screen and only grow on wider ones.
        val cardScale = max(1f, boxScope.maxWidth.value / 414f)
        val blurRadius = 40.dp * cardScale
        val cardSize = 527.dp * cardScale
        val panelSize = 800.dp * cardScale

        // Each offset pushes its glow down from the bottom anchor by half its height less a scaled
        // 37dp. At scale 1 that is 226.5dp for the card glow and 363dp for the panel glow.
        val topOffset = cardSize / 2f - 37.dp * cardScale
        val overlayOffset = panelSize / 2f - 37.dp * cardScale

        val base = themedColor("#FFFFFF", "#FFFFFF")
        val accent = if (isDarkTheme) themedColor("#E8A49C", "#E8A49C") else themedColor("#4797FF", "#4797FF")
        val shade = if (isDarkTheme) themedColor("#E07A75", "#7A2E2A") else themedColor("#FFFFFF", "#FFFFFF")

        // Each block is rebuilt only when its remember key changes, not on every recomposition.
        // The casts below require each block to be a function over GraphicsLayerScope.
        val firstGlowBrush = remember(firstGlowAlpha) { ChatAnimationLambda(firstGlowAlpha, 18) }
        val secondGlowBrush = remember(firstGlowAlpha) { ChatAnimationLambda(firstGlowAlpha, 19) }
        val thirdGlowBrush = remember(thirdGlowAlpha) { ChatAnimationLambda(thirdGlowAlpha, 20) }

        // White glow at full glowAlpha up to 51% of the gradient, then fading to transparent; it
        // is 1.54 times as wide as it is high.
        GradientGlow(
            colorStops = arrayOf(
                0f to base.copy(alpha = glowAlpha.value),
                0.51f to base.copy(alpha = glowAlpha.value),
                1f to base.copy(alpha = 0f)
            ),
            modifier = with(boxScope) { Modifier.align(Alignment.BottomCenter) }
                .offset(y = topOffset)
                .requiredSize(
                    width = cardSize * 1.54f,
                    height = cardSize
                )
                .graphicsLayer(firstGlowBrush as GraphicsLayerScope.() -> Unit)
                .blur(blurRadius)
        )

        // Accent glow starts at 90% of glowAlpha, falls to 50% at 0.38 and is transparent from
        // 0.62 on.
        GradientGlow(
            colorStops = arrayOf(
                0f to accent.copy(alpha = glowAlpha.value * 0.9f),
                0.38f to accent.copy(alpha = glowAlpha.value * 0.5f),
                0.62f to accent.copy(alpha = 0f),
                1f to accent.copy(alpha = 0f)
            ),
            modifier = with(boxScope) { Modifier.align(Alignment.BottomCenter) }
                .offset(y = overlayOffset)
                .requiredSize(
                    width = panelSize * 1.54f,
                    height = panelSize
                )
                .graphicsLayer(secondGlowBrush as GraphicsLayerScope.() -> Unit)
                .blur(blurRadius)
        )

        // Smaller shade glow, 0.46 of the panel (368dp high at scale 1). It is shifted right by a
        // third of containerSize's width and down by a fifth of its height, both converted from
        // pixels to dp, and it is blurred less.
        GradientGlow(
            colorStops = arrayOf(
                0f to shade.copy(alpha = secondGlowAlpha.value),
                0.3f to shade.copy(alpha = secondGlowAlpha.value * 0.62f),
                0.56f to shade.copy(alpha = 0f),
                1f to shade.copy(alpha = 0f)
            ),
            modifier = with(boxScope) { Modifier.align(Alignment.BottomCenter) }
                .offset(
                    x = with(density) { (containerSize.width / 3f).toDp() },
                    y = with(density) { (containerSize.height / 5f).toDp() } + overlayOffset
                )
                .requiredSize(
                    width = (panelSize * 0.46f) * 1.54f,
                    height = panelSize * 0.46f
                )
                .graphicsLayer(thirdGlowBrush as GraphicsLayerScope.() -> Unit)
                .blur(blurRadius * 0.45f)
        )

        return Unit
    }
}
