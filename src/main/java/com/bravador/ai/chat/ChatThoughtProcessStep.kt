/*
 * Describes one step of a thought process, with optional text or tool group.
 */
package com.bravador.ai.chat

data class ChatThoughtProcessStep(
    val id: String,
    val kind: ChatThoughtProcessStepKind,
    val text: String? = null,
    val toolGroup: ChatToolMessageGroup? = null
)
