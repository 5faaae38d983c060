/*
 * Lifts the hero by heroLiftPx over 90 ms, then settles it back to 0 over 180 ms. A negative
 * target moves it up.
 */
package com.bravador.ai.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun animateHeroOffset(
    heroOffsetY: Animatable<kotlin.Float, AnimationVector1D>,
    heroLiftPx: Float
) {
    heroOffsetY.animateTo(
        targetValue = -heroLiftPx,
        animationSpec = tween(durationMillis = 90)
    )
    heroOffsetY.animateTo(
        targetValue = 0f,
        animationSpec = tween(durationMillis = 180)
    )
}
