/*
 * Passes each branch stream event to controller.applySessionEvent with the generation token and
 * stores the returned session id, so the next event uses it.
 */
package com.bravador.ai.chat

import kotlin.jvm.internal.Ref

internal class ChatControllerRegenerateEventHandler(
    private val activeSessionId: Ref.ObjectRef<String?>,
    private val controller: ChatController,
    private val generationToken: String
) {
    suspend operator fun invoke(value: BranchStreamEvent) {
        val nextSessionId = controller.applySessionEvent(generationToken, activeSessionId.element, value)
        activeSessionId.element = nextSessionId
    }
}
