/*
 * Fetches the first card page and writes the result into the screen's shared state holders. Guards
 * skip the request when the screen is inactive, the token is missing or blank, a first load is
 * already running, or the page was loaded and force is false. Otherwise the listPage callbacks
 * replace or clear the cards, cursor and flags.
 */
package com.bravador.ai.toolbox

import androidx.compose.runtime.MutableState

/**
 * Load the first card page; [force] reloads even when it was already loaded.
 */
internal suspend fun loadInitial(
    isActive: Boolean,
    accessToken: String?,
    service: ToolboxApi,
    cards: MutableState<List<ToolboxCard>>,
    nextCursor: MutableState<String?>,
    hasMore: MutableState<Boolean>,
    hasLoadedInitial: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    isInitialLoading: MutableState<Boolean>,
    force: Boolean,
) {
    if (!isActive) return
    val token = accessToken?.takeIf { it.isNotBlank() } ?: return
    // For example, hasLoadedInitial true with force false returns here. With force true the call
    // goes on and replaces the list.
    if (isInitialLoading.value || (hasLoadedInitial.value && !force)) return

    // The flag is set before the request, so a second call in the meantime stops at the guard
    // above.
    isInitialLoading.value = true
    errorMessage.value = null

    try {
    // Success replaces the cards and stores the new cursor. Failure empties the list and resets
    // hasLoadedInitial, so a later non-forced call tries again.
    service.listPage(
        accessToken = token,
        cursor = null,
        onSuccess = { page ->
            cards.value = page.cards
            hasMore.value = page.hasMore
            hasLoadedInitial.value = true
            nextCursor.value = page.nextCursor
            isInitialLoading.value = false
            errorMessage.value = null
        },
        onFailure = { failure ->
            cards.value = emptyList()
            nextCursor.value = null
            hasMore.value = false
            hasLoadedInitial.value = false
            isInitialLoading.value = false
            errorMessage.value = failure.message
        },
    )
    } finally {
        // Clears the loading flag even when listPage throws.
        isInitialLoading.value = false
    }
}
