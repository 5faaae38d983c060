/*
 * Pairs a message id with a ComposerState and a preview string.
 */
package com.bravador.ai.chat

data class ChatMessageEditingState(
    val messageId: String,
    val originalInput: ComposerState,
    val originalMessagePreview: String,
)
