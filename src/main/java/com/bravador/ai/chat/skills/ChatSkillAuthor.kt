/*
 * Holds a skill author's id, name and avatar URL, each possibly null.
 */
package com.bravador.ai.chat.skills

data class ChatSkillAuthor(
    val id: String?,
    val name: String?,
    val avatarUrl: String?
)
