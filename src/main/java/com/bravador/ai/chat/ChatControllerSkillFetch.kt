/*
 * Fetches one runtime skill by id through the controller's API provider, passing `true`.
 */
package com.bravador.ai.chat

private class ChatControllerSkillFetch(
    private val controller: ChatController,
    private val accessToken: String,
    private val skillId: String,
) {
    suspend fun run() = controller.apiProvider.fetchRuntimeSkill(
        accessToken,
        skillId,
        true,
    )
}
