/*
 * Snapshot of what the video player controls show, with position and duration in milliseconds and
 * an optional error message.
 */
package com.bravador.ai.home.webbrowser

data class HomeWebBrowserVideoPlayerChromeState(
    val title: String,
    val isPlaying: Boolean,
    val isBuffering: Boolean,
    val positionMillis: Long,
    val durationMillis: Long,
    val playbackSpeed: Float,
    val canSelectPrevious: Boolean,
    val canSelectNext: Boolean,
    val errorMessage: String?
)
