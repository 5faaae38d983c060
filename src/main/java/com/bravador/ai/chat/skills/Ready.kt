/*
 * Install-ready state with runtime id and flag, plus an execution-intent wrapper.
 */
package com.bravador.ai.chat.skills

data class Ready(
    val runtimeId: String,
    val addedNow: Boolean
) : ChatSkillInstallState

internal data class PromptExecutionReady(
    val intent: PromptExecutionIntent
)
