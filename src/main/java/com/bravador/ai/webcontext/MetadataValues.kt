package com.bravador.ai.webcontext

/** The first of this value and the fallbacks that is not blank, trimmed; null when all are blank. */
internal fun String?.resolveMetadataUrl(vararg fallbacks: String?): String? =
    (sequenceOf(this) + fallbacks.asSequence())
        .mapNotNull { value -> value?.trim()?.takeIf { it.isNotEmpty() } }
        .firstOrNull()
