/*
 * Suspending callback that forwards each chat stream event to the controller with fixed auth and
 * mode settings, keeping the session id in a shared reference that each call reads and overwrites.
 */
package com.bravador.ai.chat

import kotlin.jvm.internal.Ref

class SubmitStreamEventHandler(
    private val didReceiveStreamError: Ref.BooleanRef,
    private val activeSessionId: Ref.ObjectRef<String?>,
    private val controller: ChatController,
    private val accessToken: String,
    private val onAuthRequired: () -> Unit,
    private val pendingStreamMessageIds: PendingStreamMessageIds,
    private val allowsModelSelectionUpdate: Boolean,
    private val preserveInputMode: Boolean
) {
    suspend operator fun invoke(streamEvent: ChatEvent2) {
        // Error events also set the shared flag.
        if (streamEvent is ChatErrorInfo) {
            didReceiveStreamError.element = true
        }
        // The flag is set before forwarding, so it stays true even if handleStreamEvent throws,
        // and this class never clears it.
        activeSessionId.element = controller.handleStreamEvent(
            sessionId = activeSessionId.element,
            streamEvent = streamEvent,
            accessToken = accessToken,
            onAuthRequired = onAuthRequired,
            pendingStreamMessageIds = pendingStreamMessageIds,
            allowsModelSelectionUpdate = allowsModelSelectionUpdate,
            preserveInputMode = preserveInputMode
        )
    }
}
