/*
 * Restarts the hero entry animation. It stops the rotation, scale and vertical offset animations,
 * snaps each to its rest value, then launches all three as concurrent coroutines.
 */
package com.bravador.ai.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.runHeroEntryAnimation(
    heroRotation: Animatable<kotlin.Float, AnimationVector1D>,
    heroScale: Animatable<kotlin.Float, AnimationVector1D>,
    heroOffsetY: Animatable<kotlin.Float, AnimationVector1D>,
    heroLiftPx: Float
) {
    heroRotation.stop()
    heroScale.stop()
    heroOffsetY.stop()
    // Snapping after stop makes each sequence start from rest, even if an earlier run was cut off
    // partway.
    heroRotation.snapTo(targetValue = 0f)
    heroScale.snapTo(targetValue = 1f)
    heroOffsetY.snapTo(targetValue = 0f)
    // launch uses the receiver scope, so this function returns without waiting for the animations
    // to finish.
    launch {
        animateHeroRotation(heroRotation)
    }
    launch {
        animateHeroScale(heroScale)
    }
    launch {
        animateHeroOffset(heroOffsetY = heroOffsetY, heroLiftPx = heroLiftPx)
    }
}
