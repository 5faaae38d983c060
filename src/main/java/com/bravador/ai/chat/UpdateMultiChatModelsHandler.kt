/*
 * Callback that hands the chosen model list to the controller as the selected models.
 */
package com.bravador.ai.chat

internal class UpdateMultiChatModelsHandler(
    private val chatController: ChatController
) : (List<String>) -> Unit {
    override fun invoke(models: List<String>) {
        chatController.setSelectedModels(models)
    }
}
