package com.bravador.ai.deeplink

/**
 * The business part of a parsed link: the action kind and its value (text, URL or none).
 */
internal data class ParsedBusinessAction(
    val kind: ExternalDeepLinkActionKind,
    val value: String?,
)
