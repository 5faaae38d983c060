/*
 * Immutable snapshot of the skill items, query, filter, loading flag and optional error message
 * and status code.
 */
package com.bravador.ai.chat.skills

data class ChatSkillsMineState(
    val items: List<ChatSkillMineItem> = emptyList(),
    val query: String = "",
    val filter: ChatSkillFilter = ChatSkillFilter.All,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val errorStatusCode: Int? = null
)
