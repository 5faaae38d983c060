/*
 * Immutable snapshot of the skills plaza screen. It holds the loaded items, the query behind them,
 * the total and the loading flags. Full-load errors and pagination errors are kept in separate
 * fields. By default it starts on page 1 with an empty keyword, the All filter, Popular sort and
 * no cursor.
 */
package com.bravador.ai.chat.skills

internal data class ChatSkillsPlazaState(
    val items: List<ChatSkillSummary> = emptyList(),
    val query: ChatSkillsPlazaQuery = ChatSkillsPlazaQuery("", ChatSkillFilter.All, ChatSkillsPlazaSort.Popular, 1, null),
    val total: Int = 0,
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val errorMessage: String? = null,
    val errorStatusCode: Int? = null,
    val paginationErrorMessage: String? = null,
    val paginationErrorStatusCode: Int? = null,
    val isRefreshPending: Boolean = false
)
