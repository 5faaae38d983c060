/*
 * Pulses the scale to 1.08 over 90 ms and back to 1 over 180 ms. This uses the same 270 ms timing
 * as the offset lift.
 */
package com.bravador.ai.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun animateHeroScale(heroScale: Animatable<kotlin.Float, AnimationVector1D>) {
    heroScale.animateTo(
        targetValue = 1.08f,
        animationSpec = tween(durationMillis = 90)
    )
    heroScale.animateTo(
        targetValue = 1f,
        animationSpec = tween(durationMillis = 180)
    )
}
