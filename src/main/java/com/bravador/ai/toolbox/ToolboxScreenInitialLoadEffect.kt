/*
 * Runs the non-forced first-page load from a coroutine effect. It forwards the screen's shared
 * card, cursor, paging, error and loading states to loadInitial, which makes all updates to them.
 */
package com.bravador.ai.toolbox

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Load the first card page without forcing a reload.
 */
internal suspend fun CoroutineScope.initialLoadEffect(
    isActive: Boolean,
    accessToken: String?,
    service: ToolboxApi,
    cards: MutableState<List<ToolboxCard>>,
    nextCursor: MutableState<String?>,
    hasMore: MutableState<Boolean>,
    hasLoadedInitial: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    isInitialLoading: MutableState<Boolean>,
) {
    // refresh is false here, unlike the retry effect. A null accessToken is passed on as an empty
    // string.
    loadInitial(
        shouldLoad = isActive,
        token = accessToken.orEmpty(),
        service = service,
        cards = cards,
        nextCursor = nextCursor,
        hasMore = hasMore,
        loaded = hasLoadedInitial,
        errorMessage = errorMessage,
        loading = isInitialLoading,
        refresh = false,
    )
}
