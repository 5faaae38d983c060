/*
 * Retries the toolbox screen's first load by passing the same state holders to loadInitial.
 * isActive becomes shouldLoad, and a null accessToken becomes an empty string.
 */
package com.bravador.ai.toolbox

import androidx.compose.runtime.MutableState

internal suspend fun toolboxScreenInitialLoadRetry(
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
    // The only difference from toolboxScreenInitialLoad is refresh = true.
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
        refresh = true,
    )
}
