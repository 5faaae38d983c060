/*
 * Carries one page of skill items with totals, paging position, cursor and more-results flag.
 */
package com.bravador.ai.chat.skills

data class ChatSkillsPage(
    val items: ArrayList<ChatSkillItem>,
    val total: Int,
    val page: Int,
    val pageSize: Int = 20,
    val nextCursor: String?,
    val hasMoreOverride: Boolean,
)
