/*
 * Callable that switches the chat from ImageGeneration mode back to Ask and ignores every other
 * mode.
 */
package com.bravador.ai.chat

private class ExitImageGenerationModeAction(
    private val chatController: ChatController
) : () -> Unit {
    override fun invoke() {
        if (chatController.uiState.value.mode != ChatMode.ImageGeneration) return
        chatController.setChatMode(ChatMode.Ask)
    }
}
