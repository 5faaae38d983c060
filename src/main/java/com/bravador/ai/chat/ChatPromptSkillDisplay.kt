/*
 * Holds display text together with an optional ChatPromptSkill.
 */
package com.bravador.ai.chat

internal data class ChatPromptSkillDisplay(
    val skill: ChatPromptSkill?,
    val text: String,
)
