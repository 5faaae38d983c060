package com.bravador.ai.chat.skills

import kotlinx.serialization.json.JsonObject

/** Summary of one Skill as shown in the skills lists. */
data class ChatSkillSummary(
    val id: String,
    val title: String,
    val description: String?,
    val category: Int,
    val author: ChatSkillAuthor?,
    val forkCount: Int,
    val publishedAt: String?,
    val parentId: String?,
    val enabled: Boolean?,
    val type: Int?,
    val status: Int? = 1,
    val isRuntimeSkill: Boolean?,
    val config: JsonObject,
    val management: ChatSkillMeta,
) {
    /** What the skill does when used, from its category; null for a category the app cannot use. */
    val kind: ChatSkillKind?
        get() = when {
            category in ChatSkillCategories.promptCategories -> ChatSkillKind.Prompt
            category == 4 -> ChatSkillKind.RuntimeTask
            category == 2 -> ChatSkillKind.WebScript
            else -> null
        }
}
