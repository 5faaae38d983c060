/*
 * Requests the next toolbox page through loadMore, but only when shouldLoadMore is true at the
 * moment of the call. A null accessToken becomes an empty string.
 */
package com.bravador.ai.toolbox

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal suspend fun toolboxScreenLoadMoreIfNeeded(
    shouldLoadMore: State<Boolean>,
    service: ToolboxApi,
    accessToken: String?,
    nextCursor: MutableState<String?>,
    hasLoadedInitial: MutableState<Boolean>,
    hasMore: MutableState<Boolean>,
    isInitialLoading: MutableState<Boolean>,
    isLoadingMore: MutableState<Boolean>,
    cards: MutableState<List<ToolboxCard>>,
    errorMessage: MutableState<String?>,
) {
    // shouldLoadMore is read once here. If it turns true later, nothing loads until this function
    // is called again.
    if (shouldLoadMore.value) {
        // hasLoadedInitial goes in as hasLoadedOnce and isInitialLoading as loading, so loadMore
        // gets the initial-load state along with its own loading flag.
        loadMore(
            service = service,
            token = accessToken.orEmpty(),
            nextCursor = nextCursor,
            hasLoadedOnce = hasLoadedInitial,
            hasMore = hasMore,
            loading = isInitialLoading,
            loadingMore = isLoadingMore,
            cards = cards,
            errorMessage = errorMessage,
        )
    }
}
