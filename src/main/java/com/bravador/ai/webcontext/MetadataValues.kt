package com.bravador.ai.webcontext

/** The first of this value and the fallbacks that is not blank, trimmed; null when all are blank. */
internal fun String?.resolveMetadataUrl(vararg fallbacks: String?): String? =
    (sequenceOf(this) + fallbacks.asSequence())
        .mapNotNull { value -> value?.trim()?.takeIf { it.isNotEmpty() } }
        .firstOrNull()

/** An absolute http(s) URL with a host. */
internal fun String.isHttpUrl(): Boolean =
    runCatching {
        val uri = java.net.URI(trim())
        val scheme = uri.scheme?.lowercase()
        (scheme == "http" || scheme == "https") && !uri.host.isNullOrBlank()
    }.getOrDefault(false)
