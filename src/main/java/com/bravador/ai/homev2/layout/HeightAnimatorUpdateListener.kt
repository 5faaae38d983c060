/*
 * Copies each frame's Float value into the controller's progress and requests layout, skipping
 * frames once the controller's generation no longer matches the token.
 */
package com.bravador.ai.homev2.layout

import android.animation.ValueAnimator

internal class HeightAnimatorUpdateListener(
    private val owner: ViewportAnimationController,
    private val token: Long,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (owner.generation == token) {
            owner.progress = animation.animatedValue as Float
            owner.requestLayoutNow()
        }
    }
}
