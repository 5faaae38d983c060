/*
 * Removes a skill from its detail screen. It fetches fresh detail, runs the uninstall mutation
 * through the management coordinator when the detail allows it, then updates membership overrides,
 * the store and the route. Both operation ids hold the skill id while this runs and are cleared
 * only after the minimum busy time.
 */
package com.bravador.ai.chat.skills

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun submitSkillDetailCoroutine(routeDetail: ChatSkillDetail, repository: DefaultChatSkillsRepository, accessToken: String, routeOrigin: ChatSkillsPrimaryTab, store: ChatSkillsStore, onAuthRequired: ActionCallback, management: ChatSkillsManagementCoordinator, operationError: MutableState<String?>, operationId: MutableState<String?>, secondaryOperationId: MutableState<String?>, state: MutableState<ChatSkillsState>, membershipOverrides: MutableState<Map<String, Boolean>>, route: MutableState<ChatSkillCallback>) {
    operationError.value = null
    operationId.value = routeDetail.skillId
    secondaryOperationId.value = routeDetail.skillId
    val startedAt = System.nanoTime()
    try {
        val response = repository.service.fetchDetail(accessToken, routeDetail.skillId)
        val detail = response.data
        // A missing detail ends the call with the server message or the generic failure text, and
        // a 401 also fires the auth callback.
        if (detail == null) { if (response.httpStatus == 401) onAuthRequired(); operationError.value = response.message ?: "操作失败，请稍后重试"; return }
        // Without the uninstall capability the outcome is BookmarkNode, so no mutation runs and
        // only the generic error is shown.
        when (val outcome = if (!detail.management.hasCapability("uninstall")) BookmarkNode else management.mutate(detail.skillId) { removeSkillMutation(management, accessToken, detail) }) {
            is ApplyOutcome -> {
                // Both the route's id and the fetched id are set to false, in case they differ.
                membershipOverrides.value = membershipOverrides.value + (routeDetail.skillId to false) + (detail.skillId to false)
                // State is synced once after the local removal and again after Mine reloads, so
                // the removal shows before the reload finishes.
                store.removeSkill(detail.skillId); syncStateValue(store, state); store.loadMine(accessToken, true); syncStateValue(store, state)
                val shareCode = detail.management.shareCode(); val refreshed = shareCode?.let { repository.service.fetchSharedDetail(accessToken, it).data }
                // With no share code this just returns to CallbackLambda quietly, but a share code
                // whose shared detail cannot be fetched also sets the error.
                if (refreshed == null) { route.value = CallbackLambda; if (shareCode != null) operationError.value = "操作失败，请稍后重试" }
                else { membershipOverrides.value = membershipOverrides.value + (refreshed.skillId to false); route.value = ChatSkillDetailDestination(refreshed, ChatSkillsPrimaryTab.Plaza) }
            }
            is Failed -> { if (outcome.statusCode == 401) onAuthRequired(); operationError.value = outcome.message ?: "操作失败，请稍后重试" }
            AppUpgradeAssetPolicy -> Unit; BookmarkNode -> operationError.value = "操作失败，请稍后重试"
        }
    } finally {
        // Keep the busy state visible for at least 420 ms before clearing it.
        delay(maxOf(420L - (System.nanoTime() - startedAt) / 1_000_000L, 0L)); secondaryOperationId.value = null; operationId.value = null
    }
}
