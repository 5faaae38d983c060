/*
 * Turns runtime tasks into prompt skills for display and looks up a selectable runtime skill by
 * id, wrapping a match as a task.
 */
package com.bravador.ai.chat

import com.bravador.ai.ResourceIds
import com.bravador.ai.chat.skills.ChatSkillIconPresentation

internal object SkillResolver {
    private const val AiSavingAssistantTitle = "AI\u7701\u94b1\u52a9\u624b"
    val ShoppingBagSkill = ChatSkillIconPresentation(
        iconId = "shopping-bag-01",
        colorHex = "#FFFFFF",
        drawableId = ResourceIds.chat_composer_shopping_bag,
    )

    fun toDisplaySkill(task: ChatRuntimeTask): ChatPromptSkill {
        // These two task ids always show the fixed title constant with the shopping bag icon,
        // whatever the task's own title.
        return if (task.id == "526" || task.id == "839282") {
            selectedSkill(AiSavingAssistantTitle, ShoppingBagSkill)
        } else {
            selectedSkill(task.title, task.iconPresentation)
        }
    }

    fun findSkill(skill: ChatRuntimeSkill, runtimeSkillId: String): ChatRuntimeTask? {
        // Ids are compared trimmed, and a blank or empty id returns null at once. Example: " 42 "
        // matches a skill whose id trims to "42".
        val id = runtimeSkillId.trim().takeIf { it.isNotEmpty() } ?: return null
        val runtimeSkill = listOf(skill).firstOrNull { it.id.trim() == id && it.isSelectableSkill() } ?: return null
        // A match with a blank title is rejected. Otherwise the task takes the skill's own title;
        // the skill carries no icon.
        if (runtimeSkill.title.isBlank()) return null
        // The task keeps the skill's untrimmed id.
        return ChatRuntimeTask(
            id = runtimeSkill.id,
            title = runtimeSkill.title,
            iconPresentation = null,
            skillRef = runtimeSkill.skillRef,
        )
    }
}
