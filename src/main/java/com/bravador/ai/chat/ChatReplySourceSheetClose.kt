/*
 * Closes the source sheet by animating progress to 0 over 200 ms, then calling dismiss, then
 * opening the passed source.
 */
package com.bravador.ai.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.State

private suspend fun closeSheet(
    progress: Animatable<Float, AnimationVector1D>,
    source: ChatReplySource?,
    dismiss: State<() -> Unit>,
    openSource: State<(ChatReplySource) -> Unit>
) {
    progress.animateTo(
        targetValue = 0f,
        animationSpec = tween(
            durationMillis = 200,
            easing = LinearOutSlowInEasing
        )
    )
    dismiss.value()
    // A null source only dismisses, and the callbacks are read from State at call time.
    source?.let(openSource.value)
}
