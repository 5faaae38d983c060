/*
 * Holds the mine, plaza and detail sub-states, each defaulted, as one copyable value.
 */
package com.bravador.ai.chat.skills

internal data class ChatSkillsState(
    val mine: ChatSkillsMineState = ChatSkillsMineState(),
    val plaza: ChatSkillsPlazaState = ChatSkillsPlazaState(),
    val detail: ChatSkillsDetailState = ChatSkillsDetailState()
)
