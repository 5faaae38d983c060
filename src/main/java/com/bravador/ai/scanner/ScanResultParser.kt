/*
 * Turns raw scanned text into a ScannerResult. It derives an http(s) web link and, separately, a
 * link whose scheme is outside the listed set.
 */
package com.bravador.ai.scanner

import java.net.URI
import java.util.Locale

internal object ScanResultParser {
    private const val MaxRawLength = 16384

    // Schemes that are never offered as an external link.
    private val allowedSchemes = setOf(
        "http", "https", "javascript", "data", "file", "content", "about",
        "blob", "android.resource", "wifi", "begin", "mecard", "matmsg",
    )

    fun parse(raw: String): ScannerResult? {
        // Blank input, or text longer than 16384 characters, yields null rather than a result.
        if (raw.isBlank() || raw.length > MaxRawLength) return null
        val trimmed = raw.trim()
        // A web link needs an http or https scheme, a host, no user info, and no control,
        // whitespace or backslash characters.
        val web = runCatching { URI(trimmed) }.getOrNull()?.takeIf { uri ->
            uri.scheme?.lowercase(Locale.ROOT) in listOf("http", "https") &&
                !uri.host.isNullOrBlank() &&
                uri.rawUserInfo == null &&
                (uri.port == -1 || uri.port in 1..65535) &&
                trimmed.none { it.isISOControl() || it.isWhitespace() || it == '\\' }
        }?.let { trimmed }
        val external = trimmed.trim().takeIf {
            it.none { ch -> ch.isISOControl() || ch.isWhitespace() || ch == '\\' }
        }?.let { candidate ->
            runCatching { URI(candidate) }.getOrNull()?.let { uri ->
                val scheme = uri.scheme?.lowercase(Locale.ROOT)
                if (scheme != null && scheme !in allowedSchemes && !uri.rawSchemeSpecificPart.isNullOrBlank()) {
                    scheme + candidate.substring(candidate.indexOf(':'))
                } else null
            }
        }
        // text keeps the untrimmed input, while both links come from the trimmed form.
        return ScannerResult(text = raw, webUrl = web, externalUrl = external)
    }
}
