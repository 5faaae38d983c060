/*
 * Gives the home chrome alpha while a zoom transition runs: fully opaque with no transition,
 * otherwise a clamped linear ramp over the transition progress.
 */
package com.bravador.ai

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

private class RestoredHomeChromeAlpha(
    private val transitionProgress: Animatable<Float, AnimationVector1D>,
    private val activeTransition: MutableState<HomeWebBrowserZoomTransition?>,
) : () -> Float {
    override fun invoke(): Float {
        if (activeTransition.value == null) return 1f
        val progress = transitionProgress.value
        val isList = activeTransition.value?.let { transition ->
            transition.rendersLivePortal ||
                transition.tab?.isNewTab == false
        } == true
        // These transitions only fade the chrome back in over the last quarter of the progress.
        val stayPage = if (isList) {
            0.25f
        } else {
            // With stayPage 1 the alpha simply equals the progress.
            1f
        }
        // Example: with stayPage 0.25 and progress 0.875, (0.875 - 0.75) / 0.25 gives 0.5; any
        // progress up to 0.75 gives 0.
        return ((progress - (1f - stayPage)) / stayPage)
            .coerceIn(0f, 1f)
    }
}
