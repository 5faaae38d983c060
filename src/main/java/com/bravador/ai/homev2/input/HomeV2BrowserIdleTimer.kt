/*
 * After a three-second wait, runs the latest pre-timeout callback, then starts a collapse
 * animation only if the idle request is still current and the browser is in a collapsible state.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.State
import kotlinx.coroutines.delay

internal suspend fun idleTimerEffect(
    idleRequest: State<Long?>,
    runtime: HomeV2BrowserCollapseController,
    latestBeforeTimeout: State<() -> Unit>
) {
    val requested = idleRequest.value ?: return
    // 3000 ms; cancelling the effect during this wait skips everything after it.
    delay(3000L)
    latestBeforeTimeout.value()
    // A newer idle request supersedes this one.
    val current = runtime.generationStateFlow.value
    if (current != requested) return
    runtime.bumpGeneration()
    val shouldCollapse = runtime.browserOpen && runtime.contentReady &&
        runtime.interactive && runtime.hostReady && !runtime.locked &&
        !runtime.suppressed && !runtime.pending
    if (shouldCollapse) {
        val animation = runtime.animation
        // Starts only from fully expanded progress 0 with nothing queued, targeting 1.
        if (animation.progress == 0f && animation.pendingTarget == null) {
            val reverse = animation.pendingTarget != null
            animation.setTarget(1f)
            runtime.publish(if (reverse) HomeV2BrowserCollapseMotion.Reverse else HomeV2BrowserCollapseMotion.Animate)
        }
    }
}
