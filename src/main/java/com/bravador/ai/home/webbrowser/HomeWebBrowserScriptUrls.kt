/*
 * Maps scripts to ids by skill key or parent id, checks for http(s) URLs with a host, and
 * normalizes URLs for comparison.
 */
package com.bravador.ai.home.webbrowser

import java.net.URI
import java.util.Locale

internal object HomeWebBrowserScriptUrls {
    fun indexByBindUrl(scripts: List<HomeWebBrowserScript>): Map<String, String> {
        val indexed = linkedMapOf<String, String>()
        for (item in scripts) {
            // Uses the skill key, else the parent id; blank keys are skipped and the first script
            // for each key wins.
            val key = (item.skillRef?.key ?: item.parentId)?.trim().orEmpty()
            if (key.isNotEmpty()) {
                indexed.putIfAbsent(key, item.id)
            }
        }
        return indexed
    }

    fun isHttpUrl(value: String?): Boolean {
        if (value.isNullOrBlank()) return false
        return runCatching {
            val uri = URI(value)
            (uri.scheme.equals("http", ignoreCase = true) || uri.scheme.equals("https", ignoreCase = true)) &&
                !uri.host.isNullOrBlank()
        }.getOrDefault(false)
    }

    fun normalizeUrl(value: String?): String? = runCatching {
        val uri = URI(value.orEmpty())
        val scheme = uri.scheme.lowercase(Locale.ROOT)
        val port = if ((scheme == "http" && uri.port == 80) || (scheme == "https" && uri.port == 443)) {
            -1
        } else {
            uri.port
        }
        require(isHttpUrl(value))
        URI(
            scheme,
            uri.userInfo,
            uri.host.lowercase(Locale.ROOT),
            port,
            uri.path.ifEmpty { "/" },
            uri.query,
            null,
        ).toASCIIString()
    }.getOrNull()
}
