/*
 * Loads the user's own skills unless the shared portal is shown, and calls onAuthRequired when the
 * token is blank or the synced state reports status 401.
 */
package com.bravador.ai.chat.skills

import androidx.compose.runtime.MutableState

private suspend fun loadMineOnStart(
    presentsSharedPortal: Boolean,
    accessToken: String,
    onAuthRequired: () -> Unit,
    store: ChatSkillsStore,
    mineLoading: MutableState<Boolean>,
    state: MutableState<ChatSkillsState>,
) {
    if (presentsSharedPortal) return
    if (accessToken.isBlank()) {
        onAuthRequired()
        return
    }
    // The loading flag is set only around the load, so it is true for as long as loadMine and the
    // sync run.
    mineLoading.value = true
    store.loadMine(accessToken, false)
    syncStateValue(store, state)
    mineLoading.value = false
    if (state.value.mine.errorStatusCode == 401) onAuthRequired()
}
