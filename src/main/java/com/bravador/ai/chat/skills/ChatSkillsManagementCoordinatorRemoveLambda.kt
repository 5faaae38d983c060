package com.bravador.ai.chat.skills

import responses.ActivityBodyParams

// Uninstalls the personal skill through the repository's API service.
internal class ChatSkillsManagementCoordinatorRemoveLambda(
    private val coordinator: ChatSkillsManagementCoordinator, private val accessToken: String, private val personal: ChatSkillDetail,
) {
    suspend operator fun invoke(): Any? {
        val repo = with(coordinator) { repository } as DefaultChatSkillsRepository
        val svc = repo.service as ChatSkillsApi
        // Calls the lower-level api directly, not a ChatSkillsApi method, and wraps the result
        // with toOutcome.
        return ActivityBodyParams.toOutcome(svc.api.uninstall(accessToken, personal.skillId))
    }
}
