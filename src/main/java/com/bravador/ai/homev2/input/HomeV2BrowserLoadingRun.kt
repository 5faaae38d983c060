/*
 * Drives a loading bar's progress and opacity from the current browser loading state, using the
 * previously seen state to detect a new load. Failure hides the bar. While loading, progress only
 * moves forward. On completion the bar fills and then fades.
 */
package com.bravador.ai.homev2.input

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

private suspend fun runHomeV2BrowserLoading(
    progress: Animatable<Float, AnimationVector1D>,
    opacity: Animatable<Float, AnimationVector1D>,
    previous: MutableState<BrowserLoadingState>,
    state: State<BrowserLoadingState>,
) {
    val isNewLoad = previous.value.tabId != state.value.tabId || state.value.isLoading && !previous.value.isLoading
    // The state is recorded before any suspension, so a call cancelled mid-animation still treats
    // it as seen.
    previous.value = state.value
    if (isNewLoad) {
        progress.snapTo(0f)
        opacity.snapTo(0f)
    }
    when {
        state.value.failed -> {
            opacity.snapTo(0f)
            progress.snapTo(0f)
        }

        state.value.isLoading -> {
            opacity.snapTo(1f)
            // Non-finite progress counts as 0, and maxOf stops the bar from moving back; for
            // example, current 0.6 with reported 0.4 stays at 0.6.
            progress.animateTo(
                targetValue = maxOf(
                    progress.value,
                    state.value.progress.let { if (it.isFinite()) it.coerceIn(0f, 1f) else 0f },
                ),
                animationSpec = tween(
                    durationMillis = 700,
                    easing = FastOutSlowInEasing,
                ),
            )
        }

        // The fill-and-fade runs only while the bar is still visible and this call did not just
        // reset it.
        state.value.progress.let { if (it.isFinite()) it.coerceIn(0f, 1f) else 0f } >= 1f && opacity.value > 0f && !isNewLoad -> {
            progress.animateTo(
                targetValue = 1f,
                animationSpec = tween(durationMillis = 700),
            )
            opacity.animateTo(
                targetValue = 0f,
                animationSpec = tween(durationMillis = 350),
            )
        }

        else -> {
            opacity.snapTo(0f)
            progress.snapTo(0f)
        }
    }
}
