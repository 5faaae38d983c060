/*
 * Records an entry's key, list index and content top offset.
 */
package com.bravador.ai.chat.rendering.ui

internal data class ChatStreamingBodyAnchor(
    val key: String,
    val index: Int,
    val contentTopOffset: Int,
)
