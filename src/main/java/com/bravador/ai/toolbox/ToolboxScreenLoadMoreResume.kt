/*
 * Fetches the page after the stored cursor and appends it to the current cards. It runs only when
 * all of these hold: a first load has finished, more pages remain, the token is non-blank, a
 * cursor exists, and no load is in progress. isLoadingMore marks the request.
 */
package com.bravador.ai.toolbox

import androidx.compose.runtime.MutableState

/**
 * Load the next card page using the cached cursor.
 */
internal suspend fun loadMore(
    service: ToolboxApi,
    accessToken: String?,
    nextCursor: MutableState<String?>,
    hasLoadedInitial: MutableState<Boolean>,
    hasMore: MutableState<Boolean>,
    isInitialLoading: MutableState<Boolean>,
    isLoadingMore: MutableState<Boolean>,
    cards: MutableState<List<ToolboxCard>>,
    errorMessage: MutableState<String?>
) {
    val token = accessToken?.takeIf { it.isNotBlank() } ?: return
    val cursor = nextCursor.value ?: return
    if (!hasLoadedInitial.value || !hasMore.value || isInitialLoading.value || isLoadingMore.value) return

    isLoadingMore.value = true

    try {
    // Success appends the new page (20 cards plus a page of 10 gives 30) and moves the cursor on.
    // Failure keeps the cards and cursor, so a retry asks for the same page, and only sets the
    // error.
    service.listPage(
        accessToken = token,
        cursor = cursor,
        onSuccess = { page ->
            cards.value = cards.value + page.cards
            hasMore.value = page.hasMore
            nextCursor.value = page.nextCursor
            isLoadingMore.value = false
        },
        onFailure = { failure ->
            isLoadingMore.value = false
            errorMessage.value = failure.message
        },
    )
    } finally {
        // Clears the flag even if listPage throws.
        isLoadingMore.value = false
    }
}
