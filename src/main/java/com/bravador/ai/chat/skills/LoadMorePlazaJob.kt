/*
 * Loads the next plaza page while plazaLoadingMore is true, syncs state, then calls onAuthRequired
 * if that page failed with status 401.
 */
package com.bravador.ai.chat.skills

import androidx.compose.runtime.MutableState

private suspend fun loadMorePlazaJob(
    store: ChatSkillsStore,
    accessToken: String,
    onAuthRequired: () -> Unit,
    plazaLoadingMore: MutableState<Boolean>,
    state: MutableState<ChatSkillsState>,
) {
    plazaLoadingMore.value = true
    store.loadMorePlaza(accessToken)
    syncStateValue(store, state)
    plazaLoadingMore.value = false
    if (state.value.plaza.paginationErrorStatusCode == 401) {
        onAuthRequired()
    }
}
