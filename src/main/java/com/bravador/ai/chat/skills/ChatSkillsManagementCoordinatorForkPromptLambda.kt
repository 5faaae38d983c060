/*
 * Forks a skill by its id through the coordinator's repository service and returns the result of
 * toOutcome.
 */
package com.bravador.ai.chat.skills

// Forks the source skill through the repository's API service.
internal class ChatSkillsManagementCoordinatorForkPromptLambda(
    private val coordinator: ChatSkillsManagementCoordinator, private val accessToken: String, private val source: ChatSkillDetail,
) {
    suspend operator fun invoke(): Any? {
        // Both casts throw ClassCastException for any other repository or service type.
        val repo = with(coordinator) { repository } as DefaultChatSkillsRepository
        val svc = repo.service as ChatSkillsApi
        return svc.forkSkill(accessToken, source.id).toOutcome()
    }
}
