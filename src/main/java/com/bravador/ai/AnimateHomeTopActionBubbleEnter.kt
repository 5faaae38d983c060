/*
 * Sets up a bubble's entrance animation. With reduced motion it resets the pose and fades in over
 * 140 ms. Otherwise it sets a start pose, waits a delay based on the bubble's order, and runs five
 * property animations at the same time.
 */
package com.bravador.ai

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private suspend fun CoroutineScope.animateHomeTopActionBubbleEnter(
    alpha: Animatable<Float, AnimationVector1D>,
    reducedMotion: Boolean,
    scale: Animatable<Float, AnimationVector1D>,
    offsetX: Animatable<Float, AnimationVector1D>,
    offsetY: Animatable<Float, AnimationVector1D>,
    shadowBoost: Animatable<Float, AnimationVector1D>,
    enterOrder: Int
) {
    // Alpha is reset on both paths, so the bubble always starts invisible.
    alpha.snapTo(0f)
    if (reducedMotion) {
        scale.snapTo(1f)
        offsetX.snapTo(0f)
        offsetY.snapTo(0f)
        shadowBoost.snapTo(0f)
        alpha.animateTo(1f, animationSpec = tween(durationMillis = 140))
        return
    }

    // This is the start pose the concurrent animations begin from: scale 0.82, offset 18 and -6,
    // and a shadow boost of 6.
    scale.snapTo(0.82f)
    offsetX.snapTo(18f)
    offsetY.snapTo(-6f)
    shadowBoost.snapTo(6f)

    // Each step of enter order adds 45 ms, so order 2 waits 90 ms and order 0 starts at once.
    delay((enterOrder * 45L))
    // Each property runs in its own child coroutine of the receiver scope, so they animate
    // together and this function returns without waiting for them.
    launch { bubbleAlphaAnimation(alpha) }
    launch { bubbleScaleAnimation(scale) }
    launch { bubbleOffsetXAnimation(offsetX) }
    launch { bubbleOffsetYAnimation(offsetY) }
    launch { bubbleShadowAnimation(shadowBoost) }
}
