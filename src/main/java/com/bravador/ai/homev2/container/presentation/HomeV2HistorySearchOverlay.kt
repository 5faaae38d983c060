package com.bravador.ai.homev2.container.presentation

import androidx.compose.foundation.k_2
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.l
import androidx.compose.foundation.text.contextmenu.provider.b_2
import androidx.compose.material3.internal.p
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.state2.HomeScreenState
import app.state2.SearchState
import com.bravador.ai.AppDispatchers
import com.bravador.ai.chat.ChatHistorySearchUiState
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.home.SidebarClickAction
import com.bravador.ai.home.webbrowser.SearchStateResetAction

/**
 * Shows the history search screen over the box, filling it and centred, only while the current tab
 * is on the search route.
 */
@Composable
fun BoxScope.HomeV2HistorySearchOverlay(
    homeScreenState: HomeScreenState,
    searchState: SearchState,
    chatHistoryState: ChatHistorySearchUiState,
    searchResults: List<HomeV2SearchResult>,
    chatHostRegistry: ChatHostRegistry,
    accessToken: String,
    onRequestLogin: () -> Unit,
    closeSearch: () -> Unit,
    selectSearchResult: (HomeV2SearchResult) -> Unit,
) {
    val tabState = homeScreenState.tabState
    val queryState = searchState.query
    val isSearchingState = searchState.isSearching
    val resultsState = searchState.results
    val selectedResultState = searchState.selectedResult
    val pageState = searchState.page
    // Returns before any callback is remembered, so nothing is drawn or created off the search
    // route.
    if (!tabState.value.isSearchRoute()) return
    // The spinner shows while either the file search or the chat history search is loading.
    AppDispatchers.HistorySearchScreen(
        query = queryState.value,
        isLoading = isSearchingState.value || chatHistoryState.isLoading,
        results = resultsState.value,
        chatResults = searchResults,
        chatError = chatHistoryState.error,
        chatLoadingMore = chatHistoryState.isLoadingMore,
        chatHasMore = chatHistoryState.hasMore,
        onQueryChange = remember(chatHostRegistry, queryState, selectedResultState) {
            // Each callback is remembered against the holders it captures and is rebuilt only when
            // one of them changes.
            k_2(chatHostRegistry, 18, queryState, selectedResultState)
        },
        onClearSearch = remember(selectedResultState, queryState, pageState) {
            // The same reset action also serves the search action below, differing only in its
            // final argument.
            SearchStateResetAction(queryState, selectedResultState, pageState, 1)
        },
        onClose = remember(closeSearch) { SidebarClickAction(closeSearch, 6) },
        onResultClick = remember(chatHostRegistry, queryState, isSearchingState, selectedResultState) {
            p(
                chatHostRegistry,
                queryState,
                isSearchingState,
                selectedResultState,
                7,
            )
        },
        onChatSessionClick = remember(queryState, selectedResultState, pageState) {
            // Case 0 takes a String. It writes it raw into the query holder and trimmed into the
            // selected-result holder, then bumps the page counter.
            SearchAndFilterCallback(queryState, selectedResultState, pageState, 0)
        },
        onLoadMoreChatSessions = remember(resultsState) {
            b_2(resultsState, 11)
        },
        onFileFolderClick = selectSearchResult,
        onSearchAction = remember(selectedResultState, queryState, pageState) {
            SearchStateResetAction(queryState, selectedResultState, pageState, 2)
        },
        onSourceLinkClick = remember(chatHostRegistry, accessToken, onRequestLogin) {
            l(chatHostRegistry, 26, accessToken, onRequestLogin)
        },
        modifier = Modifier.fillMaxSize().align(Alignment.Center),
    )
}
