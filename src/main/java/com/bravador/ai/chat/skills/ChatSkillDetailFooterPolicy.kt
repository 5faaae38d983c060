/*
 * Labels and enabled flag for a skill detail footer's actions.
 */
package com.bravador.ai.chat.skills

data class ChatSkillDetailFooterPolicy(
    val secondaryLabel: String,
    val secondaryEnabled: Boolean,
    val primaryLabel: String = "使用",
)
