package com.bravador.ai.chat

/** The history list as the chat state holds it. */
data class ChatHistory(
    val sessions: List<ChatSession> = emptyList(),
    val pinnedSessionIds: List<String> = emptyList(),
    val page: Int = 0,
    val totalPages: Int = 0,
    val isLoading: Boolean = false,
    val query: String? = null,
    val pendingSessionId: String? = null,
    val error: String? = null,
) {
    val hasMore: Boolean get() = page < totalPages
}
