/*
 * Runs a history search for the trimmed query while on the search route and records each non-blank
 * query in a short search history.
 */
package com.bravador.ai.homev2.container.effects

import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.home.HomeUiState
import kotlinx.coroutines.delay

internal suspend fun historySearchEffect(
    chatHostRegistry: ChatHostRegistry,
    accessToken: String?,
    onRequestLogin: () -> Unit,
    uiState: MutableState<HomeUiState>,
    searchQuery: MutableState<String>,
    searchLoading: MutableState<Boolean>,
    searchImmediateQuery: MutableState<String?>,
    searchHistory: MutableState<List<String>>
) {
    // Off the search route or with a blank query, loading is cleared and the home history is reset
    // instead of searching.
    if (!uiState.value.isSearchRoute || searchQuery.value.trim().isBlank()) {
        searchLoading.value = false
        chatHostRegistry.resetHomeHistory()
        return
    }
    searchLoading.value = true
    val query = searchQuery.value.trim()
    // Waits 600 ms unless the query equals the one marked for immediate search, and that mark is
    // then cleared so it applies only once.
    if (searchImmediateQuery.value != query) {
        delay(600)
    }
    searchImmediateQuery.value = null
    searchLoading.value = false
    chatHostRegistry.searchHistory(accessToken.orEmpty(), query, onRequestLogin) { query ->
        var history = searchHistory.value
        val trimmed = query.trim()
        // Blank queries leave the history untouched; otherwise at most six entries are kept.
        if (!trimmed.isBlank()) {
            // Entries that contain the new query are dropped first; for example, history [cat,
            // dog] with query do becomes [cat, do].
            history = (history.filterNot { it.contains(trimmed) } + listOf(trimmed)).takeLast(6)
        }
        searchHistory.value = history
    }
}
