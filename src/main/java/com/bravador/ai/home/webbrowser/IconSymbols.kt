/*
 * Maps free-form icon ids to short text glyphs and holds the pattern used for hex colour strings.
 */
package com.bravador.ai.home.webbrowser

internal object IconSymbols {
    /**
     * Matches exactly six hex digits, with no leading '#' and no alpha part.
     */
    val hexColorPattern = Regex("^[0-9A-Fa-f]{6}$")

    fun glyphFor(iconId: String?): String {
        // The id is trimmed, lowercased and has underscores turned into hyphens, so " Arrow_Down "
        // matches "arrow-down"; a null or unknown id gets the default glyph.
        return when (iconId?.let { it.trim().toString() }?.lowercase()?.let { it.replace('_', '-') }) {
            "moon", "night", "dark" -> "☾"
            "arrow-down", "save", "download" -> "↓"
            "terminal", "code", "script" -> "</>"
            "magnifyingglass", "search", "find" -> "⌕"
            "translate", "languages", "language" -> "文"
            "filter", "cleanup", "clean" -> "≡"
            "movie", "video", "play" -> "▶"
            "picture", "photo", "image" -> "▧"
            "scroll" -> "</>"
            else -> "✦"
        }
    }
}
