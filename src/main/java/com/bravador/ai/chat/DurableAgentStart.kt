/*
 * Holds a task id, an optional assistant message id and raw content as a ChatEvent2.
 */
package com.bravador.ai.chat

data class DurableAgentStart(
    val taskId: String,
    val assistantMessageId: String?,
    val rawContent: String,
) : ChatEvent2
