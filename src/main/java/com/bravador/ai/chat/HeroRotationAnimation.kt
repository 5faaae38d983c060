/*
 * Wobbles the rotation to -8, then 5.6, then -2, each swing smaller than the last, before settling
 * at 0. This takes 80+90+80+100 = 350 ms.
 */
package com.bravador.ai.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun animateHeroRotation(heroRotation: Animatable<kotlin.Float, AnimationVector1D>) {
    heroRotation.animateTo(
        targetValue = -8f,
        animationSpec = tween(durationMillis = 80)
    )
    heroRotation.animateTo(
        targetValue = 5.6f,
        animationSpec = tween(durationMillis = 90)
    )
    heroRotation.animateTo(
        targetValue = -2f,
        animationSpec = tween(durationMillis = 80)
    )
    heroRotation.animateTo(
        targetValue = 0f,
        animationSpec = tween(durationMillis = 100)
    )
}
