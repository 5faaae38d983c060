/*
 * Helpers for the video player UI that share Compose state with the player listener. A polling
 * loop copies playback progress into state. Controls are forced visible when paused, buffering or
 * failed, and are hidden after a pause during normal playback. A user interaction shows controls
 * and bumps a counter.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

// Refreshes position, duration and item index every 250 ms; an unknown duration counts as 0.
private suspend fun pollPlaybackPosition(
    player: ExoPlayer,
    positionMillis: MutableLongState,
    durationMillis: MutableLongState,
    selectedIndex: MutableIntState,
) {
    // The loop has no exit of its own and stops only when its coroutine is cancelled, which
    // happens at the delay.
    while (true) {
        positionMillis.longValue = player.currentPosition.coerceAtLeast(0L)
        durationMillis.longValue = player.duration
            .takeIf { it != C.TIME_UNSET }
            ?.coerceAtLeast(0L)
            ?: 0L
        // This repeats the listener's index update, so the index also changes without a transition
        // callback.
        selectedIndex.intValue = player.currentMediaItemIndex.coerceAtLeast(0)
        delay(250)
    }
}

private fun updateControlsVisibility(
    isPlayingState: MutableState<Boolean>,
    isBufferingState: MutableState<Boolean>,
    playbackErrorState: MutableState<PlaybackException?>,
    controlsVisibleState: MutableState<Boolean>,
) {
    // This only ever shows the controls, never hides them; for example, a paused player sets the
    // flag to true.
    if (!isPlayingState.value || isBufferingState.value || playbackErrorState.value != null) {
        controlsVisibleState.value = true
    }
}

private suspend fun hideControlsAfterDelay(
    isPlayingState: MutableState<Boolean>,
    isBufferingState: MutableState<Boolean>,
    playbackErrorState: MutableState<PlaybackException?>,
    controlsVisibleState: MutableState<Boolean>,
) {
    // The conditions are checked once, before the 5 s wait. Cancelling the caller during the wait
    // leaves the controls visible.
    if (controlsVisibleState.value && isPlayingState.value && !isBufferingState.value && playbackErrorState.value == null) {
        delay(5_000)
        controlsVisibleState.value = false
    }
}

private fun recordControlsInteraction(
    controlsVisibleState: MutableState<Boolean>,
    controlsInteractionVersion: MutableIntState,
) {
    controlsVisibleState.value = true
    // The counter increases on every call, even when the controls were already visible, so each
    // interaction gives a new value.
    controlsInteractionVersion.intValue += 1
}
