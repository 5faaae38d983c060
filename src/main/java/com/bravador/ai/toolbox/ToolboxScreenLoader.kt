/*
 * Loads the toolbox card feed into Compose state holders. loadInitial fetches the first page with
 * a null cursor, and loadMore appends later pages using the stored cursor. The two functions share
 * the cards, cursor, hasMore, loading and error states, so loadMore runs only after a first page
 * has loaded and while no load of either kind is in flight. Each successful page reports its card
 * ids to AnalyzeTracker.
 */
package com.bravador.ai.toolbox

import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.AnalyzeTracker

internal suspend fun loadInitial(
    shouldLoad: Boolean,
    token: String,
    service: ToolboxApi,
    cards: MutableState<List<ToolboxCard>>,
    nextCursor: MutableState<String?>,
    hasMore: MutableState<Boolean>,
    loaded: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    loading: MutableState<Boolean>,
    refresh: Boolean,
) {
    if (!shouldLoad || token.isBlank()) return
    // Refresh clears the state before the guard below, so a refresh fetches again even after an
    // earlier success.
    if (refresh) {
        cards.value = emptyList()
        nextCursor.value = null
        hasMore.value = false
        loaded.value = false
        errorMessage.value = null
    }
    if (loaded.value || loading.value) return
    loading.value = true
    try {
    errorMessage.value = null
    val response = service.request(
        action = "fetchFeaturedPages",
        accessToken = token,
        block = { service.fetchFeaturedPages(null, it) },
    )
    val batch = response.value
    if (response.isSuccess && batch != null) {
        cards.value = batch.cards
        nextCursor.value = batch.nextCursor
        hasMore.value = batch.hasMore
        loaded.value = true
        AnalyzeTracker.trackLabItemsImpression(batch.cards.map(ToolboxCard::id))
    } else {
        // A failure leaves loaded false, so a later call retries.
        errorMessage.value = response.message ?: "实验室加载失败"
    }
    } finally {
        loading.value = false
    }
}

internal suspend fun loadMore(
    service: ToolboxApi,
    token: String,
    nextCursor: MutableState<String?>,
    hasLoadedOnce: MutableState<Boolean>,
    hasMore: MutableState<Boolean>,
    loading: MutableState<Boolean>,
    loadingMore: MutableState<Boolean>,
    cards: MutableState<List<ToolboxCard>>,
    errorMessage: MutableState<String?>,
) {
    // A null or whitespace-only cursor becomes empty, and the blank check then ends paging.
    val cursor = nextCursor.value?.trim().orEmpty()
    if (!hasLoadedOnce.value || !hasMore.value || cursor.isBlank() || loading.value || loadingMore.value) return
    loadingMore.value = true
    try {
    val response = service.request(
        action = "fetchFeaturedPages",
        accessToken = token,
        block = { service.fetchFeaturedPages(cursor, it) },
    )
    val batch = response.value
    if (response.isSuccess && batch != null) {
        val existing = cards.value
        // Append only cards whose id is not already shown
        val existingIds = existing.mapTo(linkedSetOf(), ToolboxCard::id)
        val merged = existing.toMutableList()
        batch.cards.forEach { card ->
            if (existingIds.add(card.id)) merged += card
        }
        cards.value = merged
        nextCursor.value = batch.nextCursor
        hasMore.value = batch.hasMore
        errorMessage.value = null
        // Every id in the batch is tracked here, including ones skipped as duplicates.
        AnalyzeTracker.trackLabItemsImpression(batch.cards.map(ToolboxCard::id))
    } else {
        errorMessage.value = response.message ?: "实验室加载失败"
    }
    } finally {
        loadingMore.value = false
    }
}
