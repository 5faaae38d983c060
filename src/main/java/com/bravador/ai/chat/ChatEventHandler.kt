/*
 * Adapts a two-argument slot to ChatController calls bound to one session and one completion
 * callback: kind 0 selects a parallel context from p1's message id and p2, and any other kind
 * loads browser-use steps for p1 and p2 with the flag false; Unit is always returned.
 */
package com.bravador.ai.chat

import navigation.ActionCallback
import navigation.ComposableSlot

class ChatEventHandler(
    val controller: ChatController,
    val sessionId: String,
    val onDone: ActionCallback,
    val kind: Int,
) : ComposableSlot {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> controller.selectParallelContext(
                sessionId,
                (p1 as ChatMessage).id,
                p2 as String,
                onDone
            )

            else -> controller.loadBrowserUseSteps(
                sessionId,
                p1 as String,
                p2 as String,
                false,
                onDone
            )
        }
        return Unit
    }
}
