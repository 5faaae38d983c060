/*
 * Animates the scrim alpha to its target over 160 ms with an ease-out curve, suspending until the
 * animation finishes or is cancelled.
 */
package com.bravador.ai.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween

internal suspend fun animateChatModelPickerScrim(
    animate: Boolean,
    scrimAlpha: Animatable<Float, AnimationVector1D>,
    targetScrimAlpha: Float,
) {
    // When animation is off, the current alpha is left untouched rather than snapped to the
    // target.
    if (!animate) {
        return
    }
    scrimAlpha.animateTo(
        targetValue = targetScrimAlpha,
        animationSpec = tween(
            durationMillis = 160,
            easing = CubicBezierEasing(0f, 0f, 0.58f, 1f),
        ),
    )
}
