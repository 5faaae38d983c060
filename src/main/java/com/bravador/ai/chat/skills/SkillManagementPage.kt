package com.bravador.ai.chat.skills

/**
 * One page of skill summaries, plus the cursor and flag used to fetch the next page.
 */
internal data class SkillManagementPage(
    val items: ArrayList<ChatSkillSummary>,
    val nextCursor: String?,
    val hasMore: Boolean
)
