/*
 * Enables a skill for the user and then confirms it. The skill is enabled first, the user's own
 * skill list is reloaded, and Ready is returned only if that list shows the skill enabled. Each
 * failure records the stage it reached and the caller's addedNow.
 */
package com.bravador.ai.chat.skills

import java.util.concurrent.ConcurrentHashMap

internal class RuntimeAddAndUseCoordinator(private val repository: DefaultChatSkillsRepository) {
    private val activeSkillIds = ConcurrentHashMap.newKeySet<String>()

    suspend fun enableAndConfirm(accessToken: String, kind: String, skillId: String, addedNow: Boolean): RuntimeAddAndUseState {
        // The skills API needs the user's access token; skillId is the skill's reference key
        // ("type:id"), which already names its kind.
        val enableResult = (repository.service as ChatSkillsApi).api.setEnabled(accessToken, skillId, true)
        // A null or false data value counts as failure even when success is true.
        if (!enableResult.success || enableResult.data != true) return RuntimeAddAndUseFailed(RuntimeAddAndUseStage.EnablePersonalCopy, enableResult.message, enableResult.statusCode, skillId, addedNow)
        val refreshed = repository.loadMineTasks(accessToken)
        val summaries = refreshed.data
        if (!refreshed.success || summaries == null) return RuntimeAddAndUseFailed(RuntimeAddAndUseStage.ConfirmEnabled, refreshed.message, refreshed.httpStatus, skillId, addedNow)
        val summary = summaries.firstOrNull { it.id == skillId }
        // A skill missing from the reloaded list fails the same way as a disabled one, with no
        // message or status code.
        return if (summary?.enabled == true) RuntimeAddAndUseState.Ready(skillId, addedNow) else RuntimeAddAndUseFailed(RuntimeAddAndUseStage.ConfirmEnabled, personalId = skillId, addedNow = addedNow)
    }
}
