/*
 * Accepts only http or https URLs and returns their canonical form; any other input gives null.
 */
package com.bravador.ai.home

import java.net.URI

internal object HttpUrlSupport {
    private val httpSchemes = setOf("http", "https")

    /**
     * Null, blank, non-canonicalisable or non-http input returns null. The scheme is lower-cased
     * first, so "HTTPS" passes.
     */
    fun normalizeHttpUrl(raw: String?): String? {
        val trimmed = raw?.trim()?.takeIf { it.isNotBlank() } ?: return null
        val canonical = com.bravador.ai.chat.canonicalHttpUrl(trimmed) ?: return null
        // A URI parse failure becomes a null scheme, which then fails the set check.
        val scheme = runCatching { URI(canonical).scheme?.lowercase() }.getOrNull()
        return canonical.takeIf { scheme in httpSchemes }
    }
}
