/*
 * Pairs a chat session id with a pinned flag for that session.
 */
package com.bravador.ai.chat

data class ChatSessionPinUpdate(
    val sessionId: String,
    val isPinned: Boolean
)
