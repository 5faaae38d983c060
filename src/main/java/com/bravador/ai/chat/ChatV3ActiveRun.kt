/*
 * Holds identifiers for one chat run and decides from its status text whether that run is still in
 * progress.
 */
package com.bravador.ai.chat

import java.util.Locale

internal data class ChatV3ActiveRun(
    val runId: String,
    val status: String?,
    val clientRunId: String?,
    val clientMessageId: String?,
    val assistantMessageId: String?,
    val parallelOperation: ModelTurn?
) {
    /**
     * The comparison ignores case, so "completed" is terminal. A null status becomes empty and
     * therefore counts as active.
     */
    val isActive: Boolean get() = status.orEmpty().uppercase(Locale.ROOT) !in terminalStatuses

    companion object {
        val terminalStatuses = setOf("COMPLETED", "FAILED", "CANCELLED")
    }
}
