/*
 * Callback that asks the chat controller to stop generating, passing null.
 */
package com.bravador.ai.chat

internal class StopChatHandler(
    private val chatController: ChatController
) : () -> Unit {
    override fun invoke() {
        chatController.stopGenerating(null)
    }
}
