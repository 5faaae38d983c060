package com.bravador.ai.chat

/**
 * Defaults mean an empty input and no home draft restore.
 */
data class ChatHostInitialState(
    val initialInput: ChatAttachments = ChatAttachments(),
    val restoreHomeDraft: Boolean = false,
)
