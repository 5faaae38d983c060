package com.bravador.ai.chat.skills

/**
 * This only carries the intent and does no validation of its own.
 */
internal data class Ready(
    val intent: PromptExecutionIntent
)
