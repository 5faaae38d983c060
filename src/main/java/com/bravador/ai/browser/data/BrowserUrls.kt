/*
 * Turns a raw string into a normalized http or https URL that has a host, or returns null.
 */
package com.bravador.ai.browser.data

import java.net.URI
import java.util.Locale

internal object BrowserUrls {
    private val nonWebSchemes = setOf(
        "about", "blob", "chrome", "chrome-native", "data", "file",
        "filesystem", "javascript", "bravador",
    )

    fun normalizeWebUrl(rawUrl: String): String? {
        if (rawUrl.isBlank()) return null

        // Trimming lets surrounding whitespace through, because URI rejects spaces.
        val trimmed = rawUrl.trim()
        if (trimmed.isBlank()) return null

        val url = runCatching { URI(trimmed) }.getOrNull() ?: return null
        val scheme = url.scheme?.lowercase(Locale.US) ?: return null

        if (scheme in nonWebSchemes) return null
        if (scheme != "http" && scheme != "https") return null
        if (url.host.isNullOrBlank()) return null

        return url.normalize().toString()
    }
}
