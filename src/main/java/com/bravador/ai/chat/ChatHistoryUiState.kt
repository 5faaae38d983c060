/*
 * Immutable snapshot of the chat-history screen: the loaded sessions and pinned ids, paging
 * progress, in-flight open and pin work, any error, and search state.
 */
package com.bravador.ai.chat

data class ChatHistoryUiState(
    val sessions: List<ChatSession>,
    val pinnedSessionIds: List<String>,
    val isLoading: Boolean,
    val isLoadingMore: Boolean,
    val page: Int,
    val totalPages: Int,
    val hasMore: Boolean,
    val openingSessionId: String?,
    val pinningSessionIds: Set<String>,
    val isPinMigrationInProgress: Boolean,
    val error: String?,
    val search: ChatHistorySearchUiState
)
