/*
 * Callable that forwards its String argument to chatController.removeAttachment.
 */
package com.bravador.ai.chat

private class RemoveAttachmentAction(
    private val chatController: ChatController
) : (String) -> Unit {
    override fun invoke(p1: String) {
        chatController.removeAttachment(p1)
    }
}
