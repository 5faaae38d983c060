package com.bravador.ai.home

import com.bravador.ai.analytics.ClientIdValidator
import java.net.URI

internal fun isHomeDeepLink(value: String?): Boolean {
    val input = value?.trim().orEmpty()
    if (input.isEmpty()) return false
    val uri = runCatching { URI(input) }.getOrNull() ?: return false
    return uri.scheme.equals("bravador", ignoreCase = true) &&
        uri.host.equals("home", ignoreCase = true) &&
        uri.userInfo == null &&
        uri.port == -1 &&
        (uri.path.isNullOrEmpty() || uri.path == "/")
}

internal fun extractAttributionChannel(attributionUrl: String?): String? {
    val candidate = attributionUrl?.trim() ?: return null
    // Channels are read only from home deep links.
    if (!isHomeDeepLink(candidate)) return null
    // Works on the raw, undecoded query. The result is the first lch value that
    // ClientIdValidator accepts.
    return runCatching { URI(candidate) }
        .getOrNull()
        ?.rawQuery
        ?.split('&')
        ?.asSequence()
        ?.filter { it.substringBefore('=') == "lch" }
        ?.mapNotNull { ClientIdValidator.sanitize(it.substringAfter('=', "")) }
        ?.firstOrNull()
}
