/*
 * Applies each branch stream event under the generation token and stores the resulting session id
 * in the ref for later events.
 */
package com.bravador.ai.chat

import kotlin.jvm.internal.Ref

internal class ParallelBranchTerminalCollector(
    private val activeSessionId: Ref.ObjectRef<String?>,
    private val controller: ChatController,
    private val generationToken: String,
) {
    suspend fun collect(event: BranchStreamEvent) {
        activeSessionId.element = controller.applySessionEvent(generationToken, activeSessionId.element, event)
    }
}
