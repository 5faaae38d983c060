/*
 * Wraps currentActionTarget as a one-argument predicate over ChatMessage. It holds the controller
 * and the capture callback, so callers pass only the message.
 */
package com.bravador.ai.chat

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

private class CurrentActionTargetCallback(
    private val chatController: ChatController,
    private val captureActionTarget: (ChatMessage) -> Unit
) : FunctionReferenceImpl(1, Intrinsics.Kotlin::class.java, "currentActionTarget", "ChatScreen\$lambda\$429\$3\$0\$0\$0\$3\$1\$1\$currentActionTarget(Lcom/bravador/ai/chat/ChatController;Lkotlin/jvm/functions/Function1;Lcom/bravador/ai/chat/ChatMessage;)Z", 0), (ChatMessage) -> Boolean {
    override fun invoke(p0: ChatMessage): Boolean {
        // The result is whatever currentActionTarget returns for this message, and nothing is
        // stored between calls.
        return currentActionTarget(chatController, captureActionTarget, p0)
    }
}
