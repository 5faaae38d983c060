package com.bravador.ai.chat.skills

import java.util.concurrent.ConcurrentHashMap

internal class RuntimeAddAndUseCoordinator(private val repository: DefaultChatSkillsRepository) {
    private val activeSkillIds = ConcurrentHashMap.newKeySet<String>()

    /**
     * Enables the personal copy, then reloads the user's list and reports Ready only if that list
     * shows the skill enabled.
     */
    suspend fun enableAndConfirm(kind: String, skillId: String, addedNow: Boolean): RuntimeAddAndUseState {
        val enableResult = repository.service.api.setEnabled(kind = kind, id = skillId, enabled = true)
        // A null or false data counts as failure even when ok is true.
        if (!enableResult.ok || enableResult.data != true) return RuntimeAddAndUseFailed(RuntimeAddAndUseStage.EnablePersonalCopy, enableResult.message, enableResult.statusCode, skillId, addedNow)
        val refreshed = repository.loadMineTasks(kind)
        val summaries = refreshed.data as List<ChatSkillSummary>?
        if (!refreshed.ok || summaries == null) return RuntimeAddAndUseFailed(RuntimeAddAndUseStage.ConfirmEnabled, refreshed.message, refreshed.statusCode, skillId, addedNow)
        val summary = summaries.firstOrNull { it.id == skillId }
        // A missing or disabled entry fails with no message or status code.
        return if (summary?.enabled == true) RuntimeAddAndUseState.Ready(skillId, addedNow) else RuntimeAddAndUseFailed(RuntimeAddAndUseStage.ConfirmEnabled, personalId = skillId, addedNow = addedNow)
    }
}
