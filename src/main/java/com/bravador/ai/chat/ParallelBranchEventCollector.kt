/*
 * Passes each ChatEvent to controller.dispatchEvent and writes the returned session id back into
 * the ref, so the next event starts from the session the previous one set.
 */
package com.bravador.ai.chat

import kotlin.jvm.internal.Ref

internal class ParallelBranchEventCollector(
    private val activeSessionId: Ref.ObjectRef<String?>,
    private val controller: ChatController,
    private val accessToken: String,
    private val onAuthRequired: (() -> Unit)?,
) {
    suspend fun collect(event: ChatEvent) {
        activeSessionId.element = controller.dispatchEvent(
            activeSessionId = activeSessionId.element,
            event = event,
            accessToken = accessToken,
            onAuthRequired = onAuthRequired,
        )
    }
}
