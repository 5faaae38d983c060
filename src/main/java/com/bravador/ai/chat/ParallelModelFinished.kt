/*
 * Holds the fields of a parallel model run's finished event as a ChatEventSink; only messageId is
 * required.
 */
package com.bravador.ai.chat

data class ParallelModelFinished(
    val runId: String?,
    val messageId: String,
    val modelName: String?,
    val status: String?,
    val subType: String?,
    val content: String?
): ChatEventSink
