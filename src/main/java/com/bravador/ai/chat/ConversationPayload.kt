package com.bravador.ai.chat

/** A session with its messages, as GET /api/v0/chat/messages answers it. */
data class ConversationPayload(
    val session: ChatSession,
    val messages: List<ChatMessage>,
)
