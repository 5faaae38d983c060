/*
 * Suspends while tweening the drawer's shared offset state from its current value to a target,
 * writing every animation frame back into that state, then clears the drawer's animation job and
 * runs the optional settle callback.
 */
package com.bravador.ai.homev2.container.actions

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.withFrameNanos

internal class AnimateDrawerToSuspend(
    private val drawer: HomeV2DrawerActions,
    private val targetOffset: Float,
    private val durationMillis: Int,
    private val onSettled: (() -> Unit)?
) {
    suspend operator fun invoke() {
        val animatable = Animatable(drawer.effects.drawerOffset.value)
        animatable.animateTo(
            targetValue = targetOffset,
            animationSpec = tween(durationMillis = durationMillis),
            block = { syncOffset(drawer, this) }
        )
        // The target is written directly so the stored offset ends exactly on it, whatever value
        // the last frame reported.
        drawer.effects.drawerOffset.value = targetOffset
        // Wait one frame so the final offset is drawn before the callback runs.
        if (onSettled != null) withFrameNanos { }
        drawer.animationJob = null
        onSettled?.invoke()
    }

    private fun syncOffset(drawer: HomeV2DrawerActions, animatable: Animatable<Float, *>) {
        drawer.effects.drawerOffset.value = animatable.value
    }
}
