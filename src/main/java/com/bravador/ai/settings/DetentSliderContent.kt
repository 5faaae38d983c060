/*
 * Lays out a stepped slider inside a BoxWithConstraints by mapping the current value to a progress
 * fraction of steps. The track and ticks are drawn by a remembered DotIndicatorDrawer on a Canvas
 * that fills the parent. A round knob is then placed at the same progress, styled with a
 * remembered CircleShadowLayer.
 */
package com.bravador.ai.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class DetentSliderContent(
    private val sliderWidth: Dp,
    private val steps: Int,
    private val thumbWidth: Dp,
    private val trackColor: Color,
    private val strokeWidth: Float,
    private val activeColor: Color,
    private val enabled: Boolean,
    private val dividerCount: Int,
    private val inactiveColor: Color,
    private val tickSize: Dp,
    private val tickOffset: Dp,
    private val borderWidth: Dp,
    private val trackHeight: Float,
    private val thumbColor: Color,
    private val valueState: State<Number>,
    private val shadowColor: Color,
) {
    @Composable
    fun invoke(scope: BoxWithConstraintsScope) {
        val baseWidth = scope.maxWidth
        val trackWidth = maxOf(0.dp, baseWidth - sliderWidth)
        // Progress is the value divided by steps, so 2 of 4 gives 0.5; zero steps gives 0 instead
        // of a division by zero.
        val progress = if (steps == 0) 0f else valueState.value.toFloat() / steps.toFloat()
        // Example: 300dp wide, sliderWidth 24dp and thumbWidth 16dp give trackWidth 276dp,
        // thumbInset 4dp and usable width 292dp. At progress 0.5, thumbOffset is 138 + 12 - 4 =
        // 146dp.
        val thumbInset = maxOf(0.dp, sliderWidth / 2 - thumbWidth / 2)
        val thumbUsableWidth = maxOf(0.dp, baseWidth - thumbInset * 2)
        val thumbOffset = (trackWidth * progress + sliderWidth / 2 - thumbInset).coerceIn(0.dp, thumbUsableWidth)
        // The keys include every value handed to the drawer, so a change to any drawing input,
        // including progress, recreates it.
        val shadowPainter = remember(thumbInset, thumbUsableWidth, thumbWidth, trackColor, strokeWidth, activeColor, enabled, progress, thumbOffset, dividerCount, steps, sliderWidth / 2, trackWidth, inactiveColor, tickSize, tickOffset, borderWidth, trackHeight, shadowColor) {
            DotIndicatorDrawer(thumbInset, thumbUsableWidth, thumbWidth, trackColor, strokeWidth, activeColor, enabled, progress, thumbOffset, dividerCount, borderWidth, trackHeight, sliderWidth / 2, trackWidth, steps, shadowColor, inactiveColor, tickSize, tickOffset)
        }
        Canvas(with(scope) { Modifier.matchParentSize() }, shadowPainter)
        val sliderKnobPainter = remember(enabled, borderWidth, trackHeight) {
            CircleShadowLayer(borderWidth, trackHeight, enabled)
        }
        // The knob's left edge moves across trackWidth, so its center runs from sliderWidth/2 to
        // the far end minus sliderWidth/2. The shadow layer is applied before the circular clip
        // and background.
        Box(
            modifier = with(scope) { Modifier.align(Alignment.CenterStart) }
                .offset(x = trackWidth * progress, y = 0.dp)
                .size(sliderWidth)
                .graphicsLayer(sliderKnobPainter)
                .clip(CircleShape)
                .background(thumbColor)
        )
    }
}
