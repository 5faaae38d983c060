/*
 * Gates the next-page load on a Compose State flag. Only when shouldLoadMore reads true does it
 * hand the cursor, paging flags, card list and error state to loadMore.
 */
package com.bravador.ai.toolbox

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

/**
 * Load the next card page when more should be loaded.
 */
internal suspend fun CoroutineScope.loadMoreEffect(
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
    // The flag is read once per call. When it is false, nothing is requested and no state changes.
    if (shouldLoadMore.value) {
        // A null accessToken is passed on as an empty string.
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
