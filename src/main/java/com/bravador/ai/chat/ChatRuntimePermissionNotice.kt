package com.bravador.ai.chat

/**
 * Pairs a title with its message, and neither may be null.
 */
internal data class ChatRuntimePermissionNotice(
    val title: String,
    val message: String,
)
