package com.bravador.ai.deeplink

/**
 * Private top-level class, visible only inside this file.
 */
private data class ParsedBusinessAction(
    val kind: ExternalDeepLinkActionKind,
    val value: String?,
)
