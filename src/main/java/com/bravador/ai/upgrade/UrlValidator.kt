package com.bravador.ai.upgrade

import java.net.URI

/**
 * Accepts a download URL only if it is https, has a non-blank host, has no user info or fragment,
 * and contains no whitespace. Any URI parse error gives false.
 */
internal object UrlValidator {
    /**
     * Matches exactly 64 lowercase hex digits, the form sha256Hex produces.
     */
    val sha256Pattern = Regex("^[0-9a-f]{64}$")

    fun isValidDownloadUrl(url: String): Boolean = runCatching {
        val uri = URI(url)
        uri.scheme == "https" &&
            !uri.host.isNullOrBlank() &&
            uri.userInfo == null &&
            uri.fragment == null &&
            url.none(Char::isWhitespace)
    }.getOrDefault(false)
}
