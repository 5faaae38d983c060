/*
 * Applies one branch stream event through the controller with the generation token and replaces
 * the shared session id with the returned value.
 */
package com.bravador.ai.chat

import kotlin.jvm.internal.Ref

internal fun handleSubmitEditedBranchEvent(
    controller: ChatController,
    event: BranchStreamEvent,
    activeSessionId: Ref.ObjectRef<String?>,
    generationToken: String
) {
    activeSessionId.element = controller.applySessionEvent(
        sessionId = activeSessionId.element,
        generationToken = generationToken, event = event
    )
}
