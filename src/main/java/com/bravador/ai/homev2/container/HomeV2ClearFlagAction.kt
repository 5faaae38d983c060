/*
 * Clears the pending-layout flag of one chat session, then has the adapter refresh that chat's
 * state. Kind 0 and every other kind take the same steps, and if no session exists for the target
 * the call does nothing.
 */
package com.bravador.ai.homev2.container

import app.home.state.ChatTarget
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort

class HomeV2ClearFlagAction(
    private val adapter: HomeV2LiveChatPort,
    private val target: String,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        val id = target
        when (kind) {
            0 -> { val entry = adapter.sessions[ChatTarget(id)]; if (entry != null) { entry.pendingLayout = false; adapter.refreshState(id) } }
            else -> { val entry = adapter.sessions[ChatTarget(id)]; if (entry != null) { entry.pendingLayout = false; adapter.refreshState(id) } }
        }
        return Unit
    }
}
