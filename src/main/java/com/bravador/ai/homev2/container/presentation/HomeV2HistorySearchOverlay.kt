package com.bravador.ai.homev2.container.presentation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.state2.HomeScreenState
import app.state2.SearchState
import com.bravador.ai.AppDispatchers
import com.bravador.ai.chat.ChatHistorySearchUiState
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.home.HomeSearchResult
import com.bravador.ai.home.SidebarClickAction

/**
 * Shows the history search screen over the box, filling it and centred, only while the current tab
 * is on the search route.
 */
@Composable
internal fun BoxScope.HomeV2HistorySearchOverlay(
    homeScreenState: HomeScreenState,
    searchState: SearchState,
    chatHistoryState: ChatHistorySearchUiState,
    searchResults: List<HomeSearchResult>,
    chatHostRegistry: ChatHostRegistry,
    accessToken: String,
    onRequestLogin: () -> Unit,
    closeSearch: () -> Unit,
    selectSearchResult: (HomeSearchResult) -> Unit,
) {
    val tabState = homeScreenState.tabState
    val queryState = searchState.query
    val isSearchingState = searchState.isSearching
    val resultsState = searchState.results
    val selectedResultState = searchState.selectedResult
    val pageState = searchState.page
    // Returns before any callback is remembered, so nothing is drawn or created off the search
    // route.
    if (!tabState.value.isSearchRoute) return
    // The spinner shows while either the file search or the chat history search is loading.
    AppDispatchers.HistorySearchScreen(
        query = queryState.value,
        isLoading = isSearchingState.value || chatHistoryState.isLoading,
        recentQueries = resultsState.value,
        chatResults = searchResults,
        chatError = chatHistoryState.error,
        chatLoadingMore = chatHistoryState.isLoadingMore,
        chatHasMore = chatHistoryState.hasMore,
        chatLoaded = chatHistoryState.hasLoaded,
        onQueryChange = remember(queryState) {
            // Each callback is remembered against the holders it captures and is rebuilt only when
            // one of them changes. The search effect runs the query after its 600 ms wait.
            { query: String -> queryState.value = query }
        },
        // The query (trimmed) as the immediate one, and a new page count: the search runs again at once.
        onRetry = remember(selectedResultState, queryState, pageState) {
            { searchNow(queryState.value, selectedResultState, pageState) }
        },
        onClose = remember(closeSearch) { SidebarClickAction(closeSearch, 6) },
        // An empty field: no spinner, no immediate query, the home's history is the account's chats again.
        onClearQuery = remember(chatHostRegistry, queryState, isSearchingState, selectedResultState) {
            {
                queryState.value = ""
                isSearchingState.value = false
                selectedResultState.value = null
                chatHostRegistry.resetHomeHistory()
            }
        },
        // A recent query goes into the field raw and runs at once.
        onRecentQueryClick = remember(queryState, selectedResultState, pageState) {
            { query: String ->
                queryState.value = query
                searchNow(query, selectedResultState, pageState)
            }
        },
        onClearRecentQueries = remember(resultsState) { { resultsState.value = emptyList() } },
        onResultClick = selectSearchResult,
        onSearchAction = remember(selectedResultState, queryState, pageState) {
            { searchNow(queryState.value, selectedResultState, pageState) }
        },
        onLoadMore = remember(chatHostRegistry, accessToken, onRequestLogin) {
            { chatHostRegistry.loadMoreHistorySearch(accessToken, onRequestLogin) }
        },
        modifier = Modifier.fillMaxSize().align(Alignment.Center),
    )
}

private fun searchNow(query: String, immediateQuery: MutableState<String?>, page: MutableState<Int>) {
    immediateQuery.value = query.trim()
    page.value += 1
}
