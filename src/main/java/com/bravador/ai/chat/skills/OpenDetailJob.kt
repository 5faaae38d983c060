/*
 * Loads a skill's detail and routes to it: on success route becomes ChatSkillDetailDestination,
 * otherwise DetailError with the summary and a message. origin is passed on to either destination.
 */
package com.bravador.ai.chat.skills

import androidx.compose.runtime.MutableState

private suspend fun openDetailJob(
    store: ChatSkillsStore,
    accessToken: String,
    summary: ChatSkillSummary,
    onAuthRequired: () -> Unit,
    origin: ChatSkillsPrimaryTab,
    state: MutableState<ChatSkillsState>,
    route: MutableState<ChatSkillCallback>,
) {
    store.loadDetail(ownerKey = accessToken, skillId = summary.id)
    syncStateValue(store, state)
    val detail = state.value.detail.detail
    // onAuthRequired fires only for a failed load with status 401, and the route still switches to
    // DetailError below.
    if (detail == null && state.value.detail.errorStatusCode == 401) {
        onAuthRequired()
    }
    route.value = if (detail != null) {
        ChatSkillDetailDestination(
            detail = detail,
            origin = origin,
        )
    } else {
        DetailError(
            summary = summary,
            origin = origin,
            message = state.value.detail.errorMessage ?: "操作失败，请稍后重试",
        )
    }
}
