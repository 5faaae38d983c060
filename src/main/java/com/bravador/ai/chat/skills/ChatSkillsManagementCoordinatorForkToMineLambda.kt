package com.bravador.ai.chat.skills

// Forks the source skill into the user's own skills through the repository's API service.
internal class ChatSkillsManagementCoordinatorForkToMineLambda(
    private val coordinator: ChatSkillsManagementCoordinator, private val accessToken: String, private val source: ChatSkillDetail,
) {
    suspend operator fun invoke(): Any? {
        // Both casts throw ClassCastException if the coordinator holds other implementations.
        val repo = with(coordinator) { repository } as DefaultChatSkillsRepository
        val svc = repo.service as ChatSkillsApi
        return svc.forkSkill(accessToken, source.id).toOutcome()
    }
}
