package com.bravador.ai.chat.skills

/**
 * First-load and load-more keep separate loading and error fields.
 */
internal data class ChatSkillsPlazaState(
    val items: List<ChatSkillSummary>,
    val query: ChatSkillsPlazaQuery,
    val total: Int,
    val isLoading: Boolean,
    val isLoadingMore: Boolean,
    val hasMore: Boolean,
    val errorMessage: String?,
    val errorStatusCode: Int?,
    val paginationErrorMessage: String?,
    val paginationErrorStatusCode: Int?,
    val isRefreshPending: Boolean
)
