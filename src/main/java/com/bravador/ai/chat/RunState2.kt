/*
 * Holds one room's run snapshot: its room id, an optional run id, whether the run is active and an
 * optional status, and prints them under the label RunState.
 */
package com.bravador.ai.chat

data class RunState2(
    val roomId: String,
    val runId: String?,
    val isActive: Boolean,
    val status: String?,
) : ChatSealedMarker {
    override fun toString(): String =
        "RunState(roomId=$roomId, runId=$runId, isActive=$isActive, status=$status)"
}
