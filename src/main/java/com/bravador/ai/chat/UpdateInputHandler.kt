/*
 * Callback that passes each edited input text to the controller as the draft.
 */
package com.bravador.ai.chat

internal class UpdateInputHandler(
    private val chatController: ChatController
) : (String) -> Unit {
    override fun invoke(text: String) {
        chatController.setDraftText(text)
    }
}
