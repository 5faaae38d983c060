package com.bravador.ai.home.webbrowser

/**
 * One playable page medium of a [HomeWebBrowserDirectMediaRoute]: its address, the request headers the page
 * used for it (cookie, referer, user agent), its content type when known and the page's title for it.
 * Written from its reader, the native video player.
 */
data class HomeWebBrowserDirectMediaItem(
    val url: String,
    val headers: Map<String, String> = emptyMap(),
    val mimeType: String? = null,
    val title: String? = null,
)

/** The player's title: the item's own title, else the file name of its address, else a generic name. */
internal fun HomeWebBrowserDirectMediaItem?.playerTitle(): String =
    this?.title?.takeIf(String::isNotBlank)
        ?: this?.url?.substringBefore('?')?.substringBefore('#')?.substringAfterLast('/')?.takeIf(String::isNotBlank)
        ?: "视频"

/** What the player's controls show; written from the player, its only maker. */
data class VideoPlayerChromeState(
    val title: String,
    val positionMillis: Long,
    val durationMillis: Long,
    val playbackSpeed: Float,
    val isPlaying: Boolean,
    val isBuffering: Boolean,
    val canSelectPrevious: Boolean,
    val canSelectNext: Boolean,
    val errorMessage: String?,
)
