/*
 * Immutable description of a prompt skill: its kind, label, optional input prefix, composer mode
 * and icon.
 */
package com.bravador.ai.chat

import com.bravador.ai.chat.skills.ChatSkillIconPresentation

internal data class ChatPromptSkill(
    val kind: ChatPromptSkillKind,
    val label: String,
    val inputPrefix: String?,
    val composerMode: String,
    val iconPresentation: ChatSkillIconPresentation?
)
