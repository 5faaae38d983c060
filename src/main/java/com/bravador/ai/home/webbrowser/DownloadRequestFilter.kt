package com.bravador.ai.home.webbrowser

/**
 * Which page downloads the browser may take over before the download flow (a network video or audio file that
 * the native player can play). Written from its callers: WebViewDownloadListener asks it before the screen's
 * intercept predicate.
 */
object DownloadRequestFilter {
    fun isInterceptCandidate(url: String?, mimeType: String?, referrer: String?): Boolean {
        if (DownloadUtils.classifyUrl(url) != AndroidHomeWebBrowserDownloadSource.Network) return false
        val type = DownloadUtils.normalizeMimeType(mimeType) ?: return false
        return type.startsWith("video/") || type.startsWith("audio/") || "mpegurl" in type
    }

    /** An index into [items] held within its bounds (0 for an empty list): the player's starting item. */
    fun clampIndex(index: Int, items: List<*>): Int = if (items.isEmpty()) 0 else index.coerceIn(0, items.lastIndex)
}
