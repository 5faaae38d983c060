package com.bravador.ai.chat.skills

/**
 * errorStatusCode is nullable independently, so an error may carry no status code.
 */
data class ChatSkillsMineState(
    val items: List<ChatSkillMineItem>,
    val query: String,
    val filter: ChatSkillFilter,
    val isLoading: Boolean,
    val errorMessage: String?,
    val errorStatusCode: Int?
)
