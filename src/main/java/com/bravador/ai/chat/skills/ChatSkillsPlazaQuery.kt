/*
 * Holds the keyword, filter, sort, page and optional cursor for one plaza request.
 */
package com.bravador.ai.chat.skills

data class ChatSkillsPlazaQuery(
    val keyword: String,
    val filter: ChatSkillFilter,
    val sort: ChatSkillsPlazaSort,
    val page: Int,
    val cursor: String?
)
