/*
 * Event pairing a model turn with the optional run id it belongs to.
 */
package com.bravador.ai.chat

data class ChatParallelOperation(
    val runId: String?,
    val operation: ModelTurn,
) : ChatEvent2 {
    override fun toString(): String = "ParallelOperation(runId=$runId, operation=$operation)"
}
