/*
 * Cancels the running chat for the current conversation, but only when the controller's target is
 * a chat action with a run id.
 */
package com.bravador.ai.homev2.input

import app.home.state.ChatAction
import app.home.state.ChatTarget
import com.bravador.ai.homev2.controller.HomeV2Controller

internal class StopGenerationRef(
    private val controller: HomeV2Controller,
) : () -> Unit {
    override fun invoke() {
        val chat = controller.chat
        val action = controller.target.state.value as? ChatAction ?: return
        val conversationId = action.conversationId
        val expectedRunId = chat.observeState(conversationId).state.value.runId ?: return
        val session = chat.sessions[ChatTarget(conversationId)]
        // Nothing is cancelled if there is no session for the conversation or its run id differs
        // from the observed one.
        if (session != null && session.status.value.runId == expectedRunId) {
            session.controller?.cancelChat()
        }
    }
}
