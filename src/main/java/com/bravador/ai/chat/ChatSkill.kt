/*
 * Marks chat state with a prompt skill, printed as Skill(value=...).
 */
package com.bravador.ai.chat

internal data class ChatSkill(
    val value: ChatPromptSkill
) : ChatStateMarker {
    override fun toString(): String = "Skill(value=$value)"
}
