/*
 * Plays a list of direct media items full-screen in a Media3 ExoPlayer, with a control overlay
 * that hides itself after a delay. HomeWebBrowserVideoPlayer builds and owns the player. It copies
 * the player's state into Compose state through a listener and a 250 ms polling loop. It then
 * passes a VideoPlayerChromeState snapshot and callbacks to HomeWebBrowserVideoPlayerChrome, which
 * draws a top bar, a centre error or buffering area and a bottom transport row. Every chrome
 * control calls onInteraction first, which bumps a counter that restarts the hide timer. The
 * player is released when it leaves composition or is rebuilt for a new item list or start index.
 */
package com.bravador.ai.home.webbrowser

import android.app.Activity
import android.content.ContextWrapper
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.compose.ContentFrame
import com.bravador.ai.themedColor
import kotlinx.coroutines.delay

/**
 * Owns the ExoPlayer for one route and reports to onActiveChange whether it is playing. Player
 * calls and Compose state updates both happen on the composition's main thread. Each callback
 * updates the local state right away, so the UI does not wait for the next poll.
 */
@Composable
@Suppress("DEPRECATION")
internal fun HomeWebBrowserVideoPlayer(
    route: HomeWebBrowserDirectMediaRoute,
    onClose: () -> Unit,
    onActiveChange: (Boolean) -> Unit,
    modifier: Modifier,
) {
    val items = route.items
    // Back press ends the player through onClose instead of going to the host's default back
    // handling.
    BackHandler(onBack = onClose)
    val context = LocalContext.current
    // Unwraps the ContextWrapper chain until an Activity is found. The result stays null if the
    // chain ends without one, and then the picture-in-picture check below is always false.
    val activity =
        run {
            var current = context
            while (current is ContextWrapper) {
                if (current is Activity) {
                    break
                }
                current = current.baseContext
            }
            current as? Activity
        }
    // The value is discarded, but reading it makes this composable recompose on configuration
    // changes, so isInPictureInPictureMode below is read again.
    LocalConfiguration.current
    // The start index comes from DownloadRequestFilter.clampIndex. Later lookups still use
    // getOrNull, so an index with no item gives null instead of throwing.
    val initialIndex = DownloadRequestFilter.clampIndex(route.selectedIndex, items)
    // Keyed on items and initialIndex, so a new list or start index builds a fresh player. The
    // DisposableEffect keyed on the old player then releases it.
    val player =
        remember(items, initialIndex) {
            val first = items.getOrNull(initialIndex)
            // Only the selected item's headers are used, as default properties on every HTTP
            // request from this factory, so all playlist items share them. With no item the map is
            // empty. Cross-protocol redirects let requests follow http↔https hops.
            val headers = first?.headers.orEmpty()
            val httpDataSourceFactory =
                DefaultHttpDataSource.Factory()
                    .setDefaultRequestProperties(headers)
                    .setAllowCrossProtocolRedirects(true)
            // DefaultDataSource routes HTTP(S) URIs to the HTTP factory and handles local schemes
            // such as file and content itself.
            val dataSourceFactory =
                DefaultDataSource.Factory(context.applicationContext, httpDataSourceFactory)
            val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
            ExoPlayer.Builder(context.applicationContext)
                .setMediaSourceFactory(mediaSourceFactory)
                .build()
                .also { exoPlayer ->
                    val mediaItems =
                        items.map { item ->
                            val mimeType =
                                when {
                                    // Any type containing "mpegurl", such as
                                    // "application/vnd.apple.mpegurl", is forced to HLS. Other
                                    // types lose their parameters, so "video/mp4; codecs=avc1"
                                    // becomes "video/mp4". A blank or null type leaves the format
                                    // for the media source factory to infer.
                                    item.mimeType?.contains("mpegurl", ignoreCase = true) == true ->
                                        MimeTypes.APPLICATION_M3U8

                                    item.mimeType != null ->
                                        item.mimeType.substringBefore(';').trim().takeIf(String::isNotEmpty)
                                    else -> null
                                }
                            MediaItem.Builder()
                                .setUri(item.url)
                                .setMimeType(mimeType)
                                .build()
                        }
                    // Starts at initialIndex from position 0. With playWhenReady set after
                    // prepare, playback begins as soon as enough is buffered.
                    exoPlayer.setMediaItems(mediaItems, initialIndex, 0L)
                    exoPlayer.prepare()
                    exoPlayer.playWhenReady = true
                }
        }
    // All of these holders are keyed on player, so a rebuilt player starts from fresh values.
    val isPlayingState = remember(player) { mutableStateOf(player.isPlaying) }
    // True only while the player reports STATE_READY. It starts as true, so no spinner shows
    // before the first state callback.
    val isPlayerOpenState = remember(player) { mutableStateOf(true) }
    val positionState = remember(player) { mutableLongStateOf(0L) }
    val durationState = remember(player) { mutableLongStateOf(0L) }
    val playbackSpeedState = remember(player) { mutableFloatStateOf(1f) }
    val currentIndexState = remember(player) { mutableIntStateOf(initialIndex) }
    val errorState = remember(player) { mutableStateOf<PlaybackException?>(null) }
    val controlsVisibleState = remember(player) { mutableStateOf(true) }
    // Only the changing value matters: it is a key of the auto-hide effect, so each increment
    // restarts that timer.
    val controlsInteractionState = remember(player) { mutableIntStateOf(0) }
    val controlsInteractionSource = remember { MutableInteractionSource() }

    // The listener copies player events into Compose state. On dispose the caller is told playback
    // is inactive, then the listener is removed before release, so events raised during release
    // reach neither the state nor onActiveChange.
    DisposableEffect(player) {
        val listener =
            object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    // Idle, buffering and ended all count as not open. The chrome shows this as
                    // buffering unless an error is set.
                    isPlayerOpenState.value = playbackState == Player.STATE_READY
                    // Ending is marked as not playing here as well, so the play button shows and
                    // onPlayPause takes the restart path.
                    if (playbackState == Player.STATE_ENDED) {
                        isPlayingState.value = false
                    }
                }

                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    isPlayingState.value = isPlaying
                    // Each play/pause change is passed up to the caller. The state at attach time
                    // is reported once after the listener is added.
                    onActiveChange(isPlaying)
                }

                override fun onMediaItemTransition(
                    mediaItem: MediaItem?,
                    reason: Int,
                ) {
                    // Reads the player's index instead of mapping mediaItem, so the index matches
                    // the player even on repeat or seek transitions.
                    currentIndexState.intValue = player.currentMediaItemIndex
                }

                override fun onPlayerError(error: PlaybackException) {
                    // The error stays set until play/pause, previous/next or retry clears it.
                    // While it is set, the controls stay visible and most buttons are disabled.
                    errorState.value = error
                    isPlayingState.value = false
                }
            }
        player.addListener(listener)
        onActiveChange(player.isPlaying)
        onDispose {
            onActiveChange(false)
            player.removeListener(listener)
            player.release()
        }
    }
    // Polls position, duration and index every 250 ms. The loop ends only through cancellation at
    // delay, when the player key changes or the composable leaves. Duration is negative while
    // unknown (C.TIME_UNSET), so it maps to 0, which disables the slider.
    LaunchedEffect(player) {
        while (true) {
            positionState.longValue = player.currentPosition.coerceAtLeast(0L)
            durationState.longValue = player.duration.takeIf { it > 0L } ?: 0L
            currentIndexState.intValue = player.currentMediaItemIndex
            delay(250)
        }
    }
    // While paused, not ready or showing an error, the controls are forced visible.
    LaunchedEffect(isPlayingState.value, isPlayerOpenState.value, errorState.value) {
        if (errorState.value != null || !isPlayingState.value || !isPlayerOpenState.value) {
            controlsVisibleState.value = true
        }
    }
    // Each interaction changes a key, which restarts the auto-hide delay.
    LaunchedEffect(controlsVisibleState.value, controlsInteractionState.intValue, isPlayingState.value, isPlayerOpenState.value, errorState.value) {
        // Hiding happens only when visible, playing, ready and error-free. For example, a tap at
        // t=0 shows the controls and bumps the counter; at t=3500 ms they hide unless another
        // interaction changed a key and restarted the delay.
        if (!controlsVisibleState.value || !isPlayingState.value || !isPlayerOpenState.value || errorState.value != null) {
            return@LaunchedEffect
        }
        delay(3500)
        controlsVisibleState.value = false
    }

    // Falls back to the start item if the polled index has no item. It can still be null for an
    // empty list, and that value goes to playerTitle as-is.
    val item = items.getOrNull(currentIndexState.intValue) ?: items.getOrNull(initialIndex)
    val videoTint = themedColor(lightHex = "#000000", darkHex = "#000000")
    // isInPictureInPictureMode exists only from API 24. Below that, or without an Activity, the
    // overlay is always shown.
    val isInPictureInPictureMode =
        activity?.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.N }?.isInPictureInPictureMode == true

    // Layers from bottom to top: the video frame, a full-size tap catcher, then the controls. Taps
    // on controls hit the controls, and taps elsewhere reach the catcher.
    Box(
        modifier =
            modifier
                .fillMaxSize()
                .background(videoTint),
        contentAlignment = Alignment.TopStart,
    ) {
        ContentFrame(
            player = player,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit,
        )
        // In picture-in-picture mode only the video is drawn, with no tap catcher and no controls.
        if (!isInPictureInPictureMode) {
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .clickable(
                            interactionSource = controlsInteractionSource,
                            indication = null,
                            onClickLabel = if (controlsVisibleState.value) "隐藏播放控制" else "显示播放控制",
                            onClick = {
                                controlsVisibleState.value = !controlsVisibleState.value
                                controlsInteractionState.intValue += 1
                            },
                        ),
            )
            AnimatedVisibility(
                visible = controlsVisibleState.value,
                modifier = Modifier.fillMaxSize(),
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // onSeek clamps to 0..duration, and with an unknown duration it accepts the
                // requested position as the upper bound. onSeekBy clamps the current position plus
                // the delta, so at 10 000 ms a −15 000 step lands on 0. With an unknown duration
                // there is no upper clamp. Both write the target into positionState so the slider
                // doesn't snap back before the next poll. onRetry prepares again, because an error
                // leaves the player idle.
                HomeWebBrowserVideoPlayerChrome(
                    state =
                        VideoPlayerChromeState(
                            title = item.playerTitle(),
                            positionMillis = positionState.longValue,
                            durationMillis = durationState.longValue,
                            playbackSpeed = playbackSpeedState.floatValue,
                            isPlaying = isPlayingState.value,
                            isBuffering = errorState.value == null && !isPlayerOpenState.value,
                            canSelectPrevious = currentIndexState.intValue > 0,
                            canSelectNext = currentIndexState.intValue < items.lastIndex,
                            errorMessage = errorState.value?.message?.takeIf(String::isNotBlank) ?: errorState.value?.let { "视频播放失败" },
                        ),
                    onInteraction = { controlsInteractionState.intValue += 1 },
                    onClose = onClose,
                    onPlayPause = {
                        errorState.value = null
                        if (isPlayingState.value) {
                            // The branch follows the copied isPlaying state rather than querying
                            // the player. Any shown error was cleared just before.
                            player.pause()
                        } else {
                            // In STATE_ENDED, play alone does not restart playback, so the current
                            // item is first moved back to its default position.
                            if (player.playbackState == Player.STATE_ENDED) {
                                player.seekToDefaultPosition()
                            }
                            player.play()
                        }
                    },
                    onSeek = { positionMillis ->
                        val duration = durationState.longValue.takeIf { it > 0L } ?: positionMillis
                        val target = positionMillis.coerceIn(0L, duration)
                        player.seekTo(target)
                        positionState.longValue = target
                    },
                    onSeekBy = { deltaMillis ->
                        val duration = durationState.longValue.takeIf { it > 0L } ?: Long.MAX_VALUE
                        val target = (player.currentPosition + deltaMillis).coerceIn(0L, duration)
                        player.seekTo(target)
                        positionState.longValue = target
                    },
                    onSelectPrevious = {
                        if (player.hasPreviousMediaItem()) {
                            errorState.value = null
                            player.seekToPreviousMediaItem()
                            // The index is read right after the seek, so the title and
                            // previous/next buttons update without waiting for a transition
                            // callback or poll.
                            currentIndexState.intValue = player.currentMediaItemIndex
                        }
                    },
                    onSelectNext = {
                        if (player.hasNextMediaItem()) {
                            errorState.value = null
                            player.seekToNextMediaItem()
                            // Same immediate index update as for previous. The buttons are enabled
                            // from this index, while the action is guarded by hasNextMediaItem.
                            currentIndexState.intValue = player.currentMediaItemIndex
                        }
                    },
                    onPlaybackSpeedChange = { speed ->
                        player.setPlaybackSpeed(speed)
                        playbackSpeedState.floatValue = speed
                    },
                    onRetry = {
                        errorState.value = null
                        player.prepare()
                        player.play()
                    },
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}

/**
 * Stateless view of VideoPlayerChromeState, except for whether the speed menu is open. Three bands
 * are spaced apart inside safe-drawing insets: the title bar, a centre area for an error with
 * retry or a spinner, and the transport row. Each control calls onInteraction before its own
 * callback, so any press restarts the auto-hide delay.
 */
@Composable
@Suppress("DEPRECATION")
internal fun HomeWebBrowserVideoPlayerChrome(
    state: VideoPlayerChromeState,
    onInteraction: () -> Unit,
    onClose: () -> Unit,
    onPlayPause: () -> Unit,
    onSeek: (Long) -> Unit,
    onSeekBy: (Long) -> Unit,
    onSelectPrevious: () -> Unit,
    onSelectNext: () -> Unit,
    onPlaybackSpeedChange: (Float) -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier,
) {
    // The same colours are used in light and dark themes, so the controls look identical over the
    // black video area.
    val controlsColor = themedColor(lightHex = "#171717", darkHex = "#171717")
    val onControls = themedColor(lightHex = "#FFFFFF", darkHex = "#FFFFFF")
    val secondaryControl = themedColor(lightHex = "#B8B8B8", darkHex = "#B8B8B8")
    var speedMenuExpanded by remember { mutableStateOf(false) }
    // A floor of 1 ms keeps the slider range from collapsing to 0..0. For example, duration 0
    // gives range 0f..1f with the thumb at 0, and the slider is disabled anyway.
    val safeDuration = state.durationMillis.takeIf { it > 0L } ?: 1L
    val sliderPosition = state.positionMillis.coerceIn(0L, safeDuration).toFloat()
    Column(
        modifier =
            modifier
                .windowInsetsPadding(WindowInsets.safeDrawing),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(controlsColor.copy(alpha = 0.82f))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(
                onClick = {
                    onInteraction()
                    onClose()
                },
                modifier = Modifier.sizeIn(minWidth = 48.dp, minHeight = 48.dp),
            ) {
                BrowserIcon(icon = BrowserSymbol.Close, contentDescription = "关闭视频播放器", tint = onControls, size = 24.dp)
            }
            Text(
                text = state.title,
                modifier = Modifier.weight(1f),
                color = onControls,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // An error takes priority over the spinner. With neither, the centre box stays empty,
            // which keeps the top and bottom bands apart.
            when {
                state.errorMessage != null ->
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(
                            text = state.errorMessage,
                            modifier = Modifier.padding(horizontal = 24.dp),
                            color = onControls,
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        Button(
                            onClick = {
                                onInteraction()
                                onRetry()
                            },
                            modifier = Modifier.sizeIn(minHeight = 48.dp),
                            colors =
                                ButtonDefaults.buttonColors(
                                    containerColor = onControls,
                                    contentColor = themedColor(lightHex = "#000000", darkHex = "#000000"),
                                ),
                        ) {
                            Text(text = "重试")
                        }
                    }
                state.isBuffering -> CircularProgressIndicator(color = onControls)
            }
        }
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(controlsColor.copy(alpha = 0.82f))
                    .padding(horizontal = 12.dp, vertical = 8.dp),
        ) {
            // Seeks on every drag step. The float value is truncated to whole milliseconds. The
            // slider is disabled while the duration is unknown or an error is shown.
            Slider(
                value = sliderPosition,
                onValueChange = { value ->
                    onInteraction()
                    onSeek(value.toLong())
                },
                enabled = state.durationMillis > 0L && state.errorMessage == null,
                valueRange = 0f..safeDuration.toFloat(),
                colors =
                    SliderDefaults.colors(
                        thumbColor = onControls,
                        activeTrackColor = onControls,
                        inactiveTrackColor = secondaryControl,
                    ),
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Both times use formatTime, so an unknown duration of 0 shows as "00:00".
                Text(
                    text = "${formatTime(state.positionMillis)} / ${formatTime(state.durationMillis)}",
                    color = secondaryControl,
                    fontSize = 12.sp,
                )
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    IconButton(
                        onClick = {
                            onInteraction()
                            onSelectPrevious()
                        },
                        enabled = state.canSelectPrevious,
                        modifier = Modifier.sizeIn(minWidth = 48.dp, minHeight = 48.dp),
                    ) {
                        BrowserIcon(
                            icon = BrowserSymbol.SkipPrevious,
                            contentDescription = "上一个",
                            tint = if (state.canSelectPrevious) onControls else secondaryControl,
                            size = 24.dp,
                        )
                    }
                    // The label starts with U+2212, the typographic minus sign, instead of a
                    // hyphen, to match the width of "+15".
                    VideoPlayerTextControl(
                        label = "\u221215",
                        description = "快退 15 秒",
                        enabled = state.errorMessage == null,
                        onClick = {
                            onInteraction()
                            onSeekBy(-15_000L)
                        },
                        color = onControls,
                        disabledColor = secondaryControl,
                    )
                    // Play/pause is disabled while an error is shown. The retry button in the
                    // centre is then the way to resume.
                    IconButton(
                        onClick = {
                            onInteraction()
                            onPlayPause()
                        },
                        enabled = state.errorMessage == null,
                        modifier = Modifier.sizeIn(minWidth = 48.dp, minHeight = 48.dp),
                    ) {
                        BrowserIcon(
                            icon = if (state.isPlaying) BrowserSymbol.Pause else BrowserSymbol.PlayArrow,
                            contentDescription = if (state.isPlaying) "暂停" else "播放",
                            tint = if (state.errorMessage == null) onControls else secondaryControl,
                            size = 32.dp,
                        )
                    }
                    VideoPlayerTextControl(
                        label = "+15",
                        description = "快进 15 秒",
                        enabled = state.errorMessage == null,
                        onClick = {
                            onInteraction()
                            onSeekBy(15_000L)
                        },
                        color = onControls,
                        disabledColor = secondaryControl,
                    )
                    IconButton(
                        onClick = {
                            onInteraction()
                            onSelectNext()
                        },
                        enabled = state.canSelectNext,
                        modifier = Modifier.sizeIn(minWidth = 48.dp, minHeight = 48.dp),
                    ) {
                        BrowserIcon(
                            icon = BrowserSymbol.SkipNext,
                            contentDescription = "下一个",
                            tint = if (state.canSelectNext) onControls else secondaryControl,
                            size = 24.dp,
                        )
                    }
                    // The Box anchors the dropdown to the speed button so the menu opens next to
                    // it.
                    Box {
                        VideoPlayerTextControl(
                            label = formatMultiplier(state.playbackSpeed),
                            description = "播放倍速",
                            enabled = state.errorMessage == null,
                            onClick = {
                                onInteraction()
                                speedMenuExpanded = true
                            },
                            color = onControls,
                            disabledColor = secondaryControl,
                        )
                        DropdownMenu(
                            expanded = speedMenuExpanded,
                            onDismissRequest = {
                                onInteraction()
                                speedMenuExpanded = false
                            },
                        ) {
                            // Fixed speed choices. Picking one applies it, records it for the
                            // label and closes the menu. The label shows via formatMultiplier, for
                            // example 0.75f as "0.75×".
                            listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f).forEach { speed ->
                                DropdownMenuItem(
                                    text = { Text(text = formatMultiplier(speed)) },
                                    onClick = {
                                        onInteraction()
                                        onPlaybackSpeedChange(speed)
                                        speedMenuExpanded = false
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * A text label inside an IconButton. The semantics description replaces the bare label for
 * accessibility services, so "+15" is announced as its description. The text colour is set
 * explicitly from enabled, because an explicit colour is not dimmed automatically.
 */
@Composable
@Suppress("DEPRECATION")
internal fun VideoPlayerTextControl(
    label: String,
    description: String,
    enabled: Boolean,
    onClick: () -> Unit,
    color: androidx.compose.ui.graphics.Color,
    disabledColor: androidx.compose.ui.graphics.Color,
) {
    IconButton(
        onClick = onClick,
        enabled = enabled,
        modifier =
            Modifier
                .sizeIn(minWidth = 48.dp, minHeight = 48.dp)
                .semantics { contentDescription = description },
    ) {
        Text(
            text = label,
            color = if (enabled) color else disabledColor,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Negative input is treated as 0, and whole seconds are truncated. For example, 3 725 000 ms gives
 * 3725 s, shown as "1:02:05", while 65 000 ms gives "01:05" with no hour field. Formatting uses
 * the default locale.
 */
internal fun formatTime(millis: Long): String {
    val totalSeconds = millis.coerceAtLeast(0L) / 1000L
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    return if (hours > 0L) {
        "%d:%02d:%02d".format(hours, minutes, seconds)
    } else {
        "%02d:%02d".format(minutes, seconds)
    }
}

/**
 * Whole speeds drop the decimal, so 2f shows as "2×". Others use Float.toString, so 1.5f shows as
 * "1.5×" and 0.75f as "0.75×".
 */
internal fun formatMultiplier(speed: Float): String =
    if (speed % 1f == 0f) {
        "${speed.toInt()}×"
    } else {
        "${speed}×"
    }
