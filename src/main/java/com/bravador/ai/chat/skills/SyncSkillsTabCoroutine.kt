/*
 * Reloads whichever primary tab is selected, with that tab's loading flag set around the store
 * call, then copies the store state and fires the auth callback on a 401.
 */
package com.bravador.ai.chat.skills

import androidx.compose.runtime.MutableState
import navigation.ActionCallback

internal suspend fun syncSkillsTabCoroutine(store: ChatSkillsStore, accessToken: String, onAuthRequired: ActionCallback, tab: MutableState<ChatSkillsPrimaryTab>, mineLoading: MutableState<Boolean>, plazaLoading: MutableState<Boolean>, state: MutableState<ChatSkillsState>) {
    if (tab.value == ChatSkillsPrimaryTab.Mine) { mineLoading.value = true; store.loadMine(accessToken, true); mineLoading.value = false } else { plazaLoading.value = true; store.refreshPlaza(accessToken); plazaLoading.value = false }
    syncStateValue(store, state)
    // The tab is read again after loading, so the status comes from whichever tab is selected at
    // that point.
    val status = if (tab.value == ChatSkillsPrimaryTab.Mine) state.value.mine.errorStatusCode else state.value.plaza.errorStatusCode
    if (status == 401) onAuthRequired()
}
