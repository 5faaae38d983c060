package com.bravador.ai.chat.skills

/**
 * This is replaced as a whole through copy() rather than changed in place.
 */
internal data class ChatSkillsState(
    val mine: ChatSkillsMineState,
    val plaza: ChatSkillsPlazaState,
    val detail: ChatSkillsDetailState
)
