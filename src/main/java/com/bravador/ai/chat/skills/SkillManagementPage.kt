/*
 * Holds one page of ChatSkillMeta items with the next cursor and a flag saying whether more pages
 * follow.
 */
package com.bravador.ai.chat.skills

data class SkillManagementPage(
    val items: List<ChatSkillMeta>,
    val nextCursor: String?,
    val hasMore: Boolean
)
