/*
 * Mirrors ExoPlayer callbacks into Compose state holders for the playing flag, buffering flag,
 * selected item index and latest playback error. Each callback writes its state directly, and a
 * move to another media item also clears any stored error.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

internal class HomeWebBrowserPlayerListener(
    private val isPlayingState: MutableState<Boolean>,
    private val isBufferingState: MutableState<Boolean>,
    private val player: ExoPlayer,
    private val selectedIndexState: MutableIntState,
    private val playbackErrorState: MutableState<PlaybackException?>,
) : Player.Listener {

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        isPlayingState.value = isPlaying
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // Only STATE_BUFFERING sets this true; idle, ready and ended all clear it.
        isBufferingState.value = playbackState == Player.STATE_BUFFERING
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        // The index is read from the player instead of from mediaItem, and a negative index is
        // clamped to 0.
        selectedIndexState.intValue = player.currentMediaItemIndex.coerceAtLeast(0)
        playbackErrorState.value = null
    }

    override fun onPlayerError(error: PlaybackException) {
        playbackErrorState.value = error
    }
}
