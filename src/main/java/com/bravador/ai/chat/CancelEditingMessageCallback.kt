package com.bravador.ai.chat

/**
 * Lets cancelEditing be passed where a plain () -> Unit is expected.
 */
internal class CancelEditingMessageCallback(
    private val chatController: ChatController,
) : () -> Unit {
    override fun invoke() {
        chatController.cancelEditing()
    }
}
