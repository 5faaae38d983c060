package com.bravador.ai.chat.skills

// Switches the personal skill on or off; succeeds only when the server confirms the requested state.
internal class ChatSkillsManagementCoordinatorSetEnabledLambda(
    private val coordinator: ChatSkillsManagementCoordinator, private val accessToken: String, private val personal: ChatSkillDetail, private val enabled: Boolean,
) {
    suspend operator fun invoke(): ChatSkillResult<Boolean> {
        val repo = with(coordinator) { repository } as DefaultChatSkillsRepository
        val svc = repo.service as ChatSkillsApi
        val response = svc.api.setEnabled(accessToken, personal.id, enabled)
        // A response that reports a different state counts as failure even when ok, and it carries
        // the response's status code and message.
        return if (!response.success || response.value != enabled) {
            ChatSkillResult.Failed(response.statusCode, response.message)
        } else {
            ChatSkillResult.Applied(enabled)
        }
    }
}
