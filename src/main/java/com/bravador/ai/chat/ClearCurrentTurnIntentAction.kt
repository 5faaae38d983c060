/*
 * Callable that sets the controller's effect to SessionCleared, doing nothing while isGenerating
 * is true.
 */
package com.bravador.ai.chat

private class ClearCurrentTurnIntentAction(
    private val chatController: ChatController
) : () -> Unit {
    override fun invoke() {
        if (chatController.uiState.value.isGenerating) return
        chatController.effects.value = SessionCleared
    }
}
