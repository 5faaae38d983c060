/*
 * Holds the query, found sessions, page counters, and loading and error status; the defaults
 * describe a search that has not loaded yet.
 */
package com.bravador.ai.chat

data class ChatHistorySearchUiState(
    val query: String = "",
    val sessions: List<ChatSession> = emptyList(),
    val searchScope: ChatHistorySearchScope? = null,
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasLoaded: Boolean = false,
    val page: Int = 0,
    val totalPages: Int = 0,
    val hasMore: Boolean = false,
    val error: String? = null,
)
