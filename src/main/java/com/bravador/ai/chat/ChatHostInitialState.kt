package com.bravador.ai.chat

/**
 * Defaults mean an empty input (the composer's text) and no home draft restore.
 */
data class ChatHostInitialState(
    val initialInput: String = "",
    val restoreHomeDraft: Boolean = false,
)
