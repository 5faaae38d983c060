/*
 * Delegates a fetch to the controller's repository, fetching agent models with fixed arguments.
 */
package com.bravador.ai.chat

private class ChatControllerModelFetch(
    private val controller: ChatController,
    private val accessToken: String,
) {
    suspend fun run() = controller.repository.fetchModels(
        accessToken,
        "agent",
        false,
        "fetchAgentModels",
    )
}
