package com.bravador.ai.chat

/**
 * All four fields are non-null strings, and equality compares every field.
 */
data class ChatReplySource(
    val title: String,
    val url: String,
    val siteName: String,
    val snippet: String,
)

/** The sheet's name for a reply source. */
typealias ChatReplySourceItem = ChatReplySource
