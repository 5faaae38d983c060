/*
 * Clears the controller's animator, marks it pending and notifies it when the animation ends,
 * unless the controller's generation no longer matches this listener's token.
 */
package com.bravador.ai.homev2.layout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class AnimationEndListener(
    private val owner: ViewportAnimationController,
    private val token: Long,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (owner.generation != token) {
            return
        }
        owner.animator = null
        owner.pending = true
        owner.onAnimationFinished()
    }
}
