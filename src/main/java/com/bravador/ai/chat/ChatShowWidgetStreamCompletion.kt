/*
 * Immutable value pairing a sub-message id with its buffered content string.
 */
package com.bravador.ai.chat

data class ChatShowWidgetStreamCompletion(
    val stableSubMessageId: String,
    val bufferedContent: String
)
