/*
 * Handles each regenerate stream event: error events set the shared error flag, then the
 * controller dispatches the event. The returned session id is stored in the shared reference for
 * the following events.
 */
package com.bravador.ai.chat

import kotlin.jvm.internal.Ref

internal class ChatControllerRegenerateStreamCollector(
    private val didReceiveStreamError: Ref.BooleanRef,
    private val activeSessionId: Ref.ObjectRef<String?>,
    private val controller: ChatController,
    private val accessToken: String,
    private val onAuthRequired: () -> Unit,
    private val preserveInputMode: Boolean
) {
    suspend operator fun invoke(event: ChatEventSink) {
        // The flag is only set here, never cleared, so a single error event keeps it true.
        if (event is ChatSSEParser.ChatSealedMarker.ErrorEvent) {
            didReceiveStreamError.element = true
        }
        val result = controller.dispatchEvent(activeSessionId.element, event, accessToken, onAuthRequired, preserveInputMode)
        activeSessionId.element = result
    }
}
