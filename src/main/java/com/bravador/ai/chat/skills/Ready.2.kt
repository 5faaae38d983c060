package com.bravador.ai.chat.skills

/**
 * This install state carries the runtime id and the addedNow flag.
 */
data class Ready(
    val runtimeId: String,
    val addedNow: Boolean
) : ChatSkillInstallState
