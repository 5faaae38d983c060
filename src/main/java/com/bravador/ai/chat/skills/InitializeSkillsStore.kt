/*
 * Applies the starting filter to the store and to its plaza query, then calls syncStateValue with
 * the state holder.
 */
package com.bravador.ai.chat.skills

import androidx.compose.runtime.MutableState

private suspend fun initializeSkillsStore(
    store: ChatSkillsStore,
    initialFilter: ChatSkillFilter,
    state: MutableState<ChatSkillsState>,
) {
    store.setFilter(initialFilter)
    // The plaza query restarts at page 1 so results under the new filter begin from the first
    // page.
    store.setPlazaQuery(store.uiState.plaza.query.copy(filter = initialFilter, page = 1))
    syncStateValue(store, state)
}
