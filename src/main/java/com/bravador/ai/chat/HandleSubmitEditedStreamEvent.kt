/*
 * Passes one stream event to the controller as a regeneration and writes the session id it returns
 * back into the shared ref.
 */
package com.bravador.ai.chat

import kotlin.jvm.internal.Ref

internal fun handleSubmitEditedStreamEvent(
    controller: ChatController,
    event: ChatEvent,
    didReceiveStreamError: Ref.BooleanRef,
    activeSessionId: Ref.ObjectRef<String?>,
    accessToken: String,
    onAuthRequired: () -> Unit,
    pendingStreamMessageIds: PendingStreamMessageIds,
    preserveInputMode: Boolean
) {
    // A SubmitEditedBranchEvent sets the shared error flag before sending, and other events leave
    // the flag unchanged.
    if (event is SubmitEditedBranchEvent) {
        didReceiveStreamError.element = true
    }
    activeSessionId.element = controller.sendMessage(
        sessionId = activeSessionId.element,
        event = event,
        accessToken = accessToken,
        onAuthRequired = onAuthRequired,
        pendingStreamMessageIds = pendingStreamMessageIds,
        isRegeneration = true,
        forceImageGeneration = preserveInputMode
    )
}
