package com.bravador.ai.chat.skills


// Uninstalls the personal skill through the repository's API service.
internal class ChatSkillsManagementCoordinatorRemoveLambda(
    private val coordinator: ChatSkillsManagementCoordinator, private val accessToken: String, private val personal: ChatSkillDetail,
) {
    suspend operator fun invoke(): ChatSkillResult<ChatSkillMeta> {
        val repo = with(coordinator) { repository } as DefaultChatSkillsRepository
        val svc = repo.service as ChatSkillsApi
        // Calls the lower-level api directly, not a ChatSkillsApi method, and wraps the result
        // with toOutcome. Uninstall finds the skill by its share code.
        val shareCode = personal.management.shareCode ?: return ChatSkillResult.Failed(null, null)
        return svc.api.uninstall(accessToken, shareCode).toOutcome()
    }
}
