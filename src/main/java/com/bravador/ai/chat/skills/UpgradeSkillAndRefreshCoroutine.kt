/*
 * Upgrades the skill on the current detail route. It then replaces the route with one built from
 * the upgraded management card, keeping the origin, reloads Mine and syncs state, while
 * operationId marks the skill busy.
 */
package com.bravador.ai.chat.skills

import androidx.compose.runtime.MutableState

internal suspend fun upgradeSkillAndRefreshCoroutine(currentRoute: ChatSkillCallback, repository: DefaultChatSkillsRepository, accessToken: String, store: ChatSkillsStore, operationId: MutableState<String?>, route: MutableState<ChatSkillCallback>, state: MutableState<ChatSkillsState>, operationError: MutableState<String?>) {
    // Any route other than a detail destination throws here, before operationId is set.
    val destination = currentRoute as ChatSkillDetailDestination; operationId.value = destination.detail.id
    try {
        val response = repository.service.upgradeSkill(accessToken, destination.detail.id)
        val upgraded = response.data
        // A false success flag or missing data shows the server message or the generic text and
        // leaves the route and store untouched.
        if (!response.success || upgraded == null) { operationError.value = response.message ?: "操作失败，请稍后重试"; return }
        route.value = ChatSkillDetailDestination(upgraded.management.toCard(), destination.origin)
        store.loadMine(accessToken, true)
        syncStateValue(store, state)
    } finally { operationId.value = null }
}
