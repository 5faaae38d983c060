/*
 * Exposes the controller as a `String`-to-`Boolean` function that reports whether a session is
 * known to be generating.
 */
package com.bravador.ai.chat

internal class ChatRunningSavingsSessionIdFunction(
    private val controller: ChatController
) : Function1<String, Boolean> {
    override fun invoke(sessionId: String): Boolean = controller.isSessionKnownGenerating(sessionId)
}
