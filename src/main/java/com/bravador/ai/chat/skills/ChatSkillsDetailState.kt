/*
 * Load state for one skill's detail, including error text and status code; every field defaults to
 * null or false.
 */
package com.bravador.ai.chat.skills

data class ChatSkillsDetailState(
    val skillId: String? = null,
    val detail: ChatSkillDetail? = null,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val errorStatusCode: Int? = null
)
