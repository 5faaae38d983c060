package com.bravador.ai.chat

import app.constants.AppConstants
import debug.DebugComposables

fun ChatRuntimeSkill.isSelectableSkill(): Boolean = isRuntimeSkill || category == 4

fun ChatRuntimeSkill.isDefaultSkillName(): Boolean =
    title.trim().lowercase() in AppConstants.meituanAssistantNames.map { it.trim().lowercase() }

/** The image-generation skill: a preferred id first, else one named as image generation and not excluded. */
fun selectSkill(skills: List<ChatRuntimeSkill>, preferredIds: List<String>, excludedIds: List<String>): ChatRuntimeSkill? {
    val runtimeSkills = skills.filter { it.isSelectableSkill() }
    val preferred = preferredIds.map(String::trim).filter(String::isNotEmpty).toSet()
    val excluded = excludedIds.map(String::trim).filter(String::isNotEmpty).toSet()
    return runtimeSkills.firstOrNull { it.id.trim() in preferred }
        ?: runtimeSkills.firstOrNull { skill ->
            skill.id.trim() !in excluded &&
                skill.title.trim().lowercase() in AppConstants.imageGenerationNames.map { it.trim().lowercase() }
        }
}

/** The Meituan life assistant skill (the coupon mode's skill), shown under its one name. */
fun pickFallbackSkill(skills: List<ChatRuntimeSkill>): ChatRuntimeSkill? {
    val preferredIds = AppConstants.assistantAppId.map(String::trim).filter(String::isNotEmpty).toSet()
    val fallback = skills.firstOrNull { it.id in preferredIds }
        ?: skills.filter { it.isRuntimeSkill }.firstOrNull { it.isDefaultSkillName() }
        ?: skills.firstOrNull { it.isDefaultSkillName() }
        ?: return null
    return fallback.copy(title = "美团生活助手")
}

/** What the runtime-skill cache is keyed on: the network environment the skills came from. */
object ChatRuntimeSkillPreferences {
    fun snapshot(): ChatRuntimeSkillEnvironment =
        ChatRuntimeSkillEnvironment(NetworkEnvironmentKeyProvider(DebugComposables)(), emptyList(), emptyList())
}
