/*
 * Accepts only two fixed skill ids, supplies one of them as the default, and returns a runtime
 * skill's trimmed title only when its trimmed id matches the requested id.
 */
package com.bravador.ai.chat

import com.bravador.ai.ResourceIds
import com.bravador.ai.chat.skills.ChatSkillIconPresentation

internal object SkillIdResolver {
    val chartNoAxesCombinedSkill = ChatSkillIconPresentation(
        "chart-no-axes-combined",
        "#FFFFFF",
        ResourceIds.chat_skill_chart_no_axes_combined,
    )

    fun isSupportedSkill(skillId: String): Boolean {
        val normalizedSkillId = skillId.trim()
        return normalizedSkillId.isNotEmpty() &&
            normalizedSkillId in listOf("281".trim(), "797309".trim())
    }

    fun getDefaultSkillId(): String = "797309".trim()

    fun findSkillText(skill: ChatRuntimeSkill?, runtimeSkillId: String): String? {
        // A null skill or an id mismatch returns null, and a blank or missing title also gives
        // null below.
        val normalizedSkill = skill?.takeIf { it.id.trim() == runtimeSkillId.trim() } ?: return null
        return normalizedSkill.title?.trim()?.takeIf { it.isNotEmpty() }
    }
}
