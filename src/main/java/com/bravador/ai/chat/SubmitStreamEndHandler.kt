/*
 * Suspending callback that applies a branch stream event through the controller and writes the
 * returned session id back into the shared reference.
 */
package com.bravador.ai.chat

import kotlin.jvm.internal.Ref

class SubmitStreamEndHandler(
    private val activeSessionId: Ref.ObjectRef<String?>,
    private val controller: ChatController,
    private val generationToken: String
) {
    suspend operator fun invoke(streamEvent: BranchStreamEvent) {
        activeSessionId.element = controller.applySessionEvent(
            generationToken = generationToken,
            sessionId = activeSessionId.element,
            event = streamEvent
        )
    }
}
