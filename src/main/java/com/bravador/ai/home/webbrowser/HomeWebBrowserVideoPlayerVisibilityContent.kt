/*
 * Builds the content lambda for an animated-visibility video player overlay. On each recomposition
 * it reads the caller-owned state holders into one VideoPlayerChromeState and passes
 * VideoPlayerChrome callbacks that act on the ExoPlayer. The title falls back from a blank title
 * to the URL, then to an empty string. An error state turns into a fixed message, and retry clears
 * that state before calling prepare. Pausing from the chrome drops any pending seek and sets the
 * pending index to -1.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/**
 * Previous and next depend on resolvePlaylistIndex and are both off for an empty playlist. With
 * three items, a resolved index of 0 disables previous and index 2 disables next.
 */
fun HomeWebBrowserVideoPlayerVisibilityContent(
    videoInfo: EBookmarkListResult?,
    playlist: VideoPlaylistResult,
    pendingSeekState: MutableState<EServerListResult?>,
    pendingIndexState: MutableIntState,
    onDismissCallback: () -> Unit,
    player: ExoPlayer,
    progressState: MutableFloatState,
    errorState: MutableState<PlaybackException?>,
    isPlayingState: MutableState<Boolean>,
    isBufferingState: MutableState<Boolean>,
    positionState: MutableLongState,
    durationState: MutableLongState,
    currentIndexState: MutableIntState
): @Composable AnimatedVisibilityScope.() -> Unit = {
    val items = playlist.items
    VideoPlayerChrome(
        state = VideoPlayerChromeState(
            title = videoInfo?.title?.takeIf { value -> value.isNotBlank() } ?: videoInfo?.url ?: "",
            isPlaying = isPlayingState.value,
            isBuffering = isBufferingState.value,
            positionMillis = positionState.longValue,
            durationMillis = durationState.longValue,
            progressState.floatValue,
            previousEnabled = items.isNotEmpty() && resolvePlaylistIndex(
                currentIndex = currentIndexState.intValue,
                playlist = items
            ) > 0,
            nextEnabled = items.isNotEmpty() && resolvePlaylistIndex(
                currentIndex = currentIndexState.intValue,
                playlist = items
            ) < items.lastIndex,
            errorMessage = if (errorState.value != null) "视频播放失败，请重试" else null
        ),
        onPausePlayback = {
            pendingSeekState.value = null
            pendingIndexState.intValue = -1
        },
        onDismissPlayer = onDismissCallback,
        onTogglePlayback = {
            if (player.isPlaying) {
                // The branch follows player.isPlaying rather than isPlayingState, so toggling
                // matches the player even if that state lags.
                player.pause()
            } else {
                // A player in STATE_ENDED would otherwise stay at the end, so it first seeks to
                // the current item's default position and play restarts it.
                if (player.playbackState == Player.STATE_ENDED) player.seekToDefaultPosition()
                player.play()
            }
        },
        onForward = player::setPlaybackSpeed,
        onRewind = { index: Int -> player.seekToDefaultPosition(index) },
        onSkipPrevious = { player.seekToPreviousMediaItem() },
        onSkipNext = { player.seekToNextMediaItem() },
        onSelectPlaylistItem = { value: Float ->
            progressState.floatValue = value
            player.seekTo((player.duration * value).toLong())
        },
        onRetry = {
            errorState.value = null
            player.prepare()
        },
        modifier = Modifier.fillMaxSize()
    )
}
