/*
 * Holds a markdown link's label, target, host and optional favicon address.
 */
package com.bravador.ai.chat

internal data class ChatMarkdownInlineLink(
    val label: String,
    val url: String,
    val faviconUrl: String?,
    val host: String,
)
