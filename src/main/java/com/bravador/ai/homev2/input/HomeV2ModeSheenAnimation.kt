/*
 * Plays a one-shot sheen sweep when the input mode changes, exposing the animating mode through
 * activeMode while sweep runs from 0 to 1 over three seconds.
 */
package com.bravador.ai.homev2.input

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import com.bravador.ai.homev2.contracts.HomeV2InputMode

private suspend fun animateHomeV2ModeSheen(
    mode: HomeV2InputMode,
    motionScale: Float,
    sweep: Animatable<Float, AnimationVector1D>,
    lastMode: MutableState<HomeV2InputMode?>,
    activeMode: MutableState<HomeV2InputMode?>,
) {
    // A repeated mode never restarts the sweep, and with motion off it only clears activeMode.
    if (mode == lastMode.value) {
        if (motionScale == 0f) {
            activeMode.value = null
        }
        return
    }
    lastMode.value = mode
    // With motionScale 0 the new mode is still recorded in lastMode, but no sweep plays.
    if (motionScale == 0f) {
        activeMode.value = null
        return
    }
    activeMode.value = mode
    sweep.snapTo(0f)
    // Let one frame pass before starting the sweep.
    withFrameNanos { }
    sweep.animateTo(
        targetValue = 1f,
        animationSpec = tween(
            durationMillis = 3_000,
            easing = CubicBezierEasing(0.25f, 1f, 0.5f, 1f),
        ),
    )
    activeMode.value = null
}
