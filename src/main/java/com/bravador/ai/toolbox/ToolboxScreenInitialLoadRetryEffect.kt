/*
 * Runs the forced first-page load for a retry. It passes the same shared states to loadInitial as
 * the initial effect, so both write one set of screen state.
 */
package com.bravador.ai.toolbox

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Retry initial card loading, forcing a reload.
 */
internal suspend fun CoroutineScope.initialLoadRetryEffect(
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
    // refresh is true, the only argument that differs from initialLoadEffect. A null accessToken
    // becomes an empty string.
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
