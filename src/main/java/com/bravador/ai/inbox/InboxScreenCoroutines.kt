package com.bravador.ai.inbox

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.loadInitialCategory(
    store: InboxStore,
    selectedCategory: MutableState<String?>,
    initialLoading: MutableState<Boolean>,
) {
    val category = selectedCategory.value
    if (!store.isSessionExpired && !store.isMarking) {
        // Seed the category cache from a fully loaded unfiltered page.
        if (category !in store.pageCache && category != null) {
            store.pageCache[null]
                ?.takeUnless(InboxCategoryPage::hasMore)
                ?.let { complete ->
                    val filtered = complete.items.filter {
                        it.categoryCode == category
                    }
                    store.pageCache[category] = complete.copy(items = filtered)
                }
        }
        val restored = store.pageCache[category]
        if (restored != null) {
            store.requestGeneration++
            store.activeCategory = category
            store.messages = restored.items
            store.nextCursor = restored.nextCursor
            store.hasMore = restored.hasMore
            store.hasLoaded = true
            store.isRefreshing = false
            store.isLoadingMore = false
            store.loadError = null
            store.loadFailed = false
            store.actionError = null
        }
        // Cached pages younger than a minute are shown without reloading.
        val fresh = restored != null && store.clock() - restored.loadedAt < 60_000L
        if (!fresh) {
            store.load(category = category)
        }
    }
    // This is cleared on every path, including an expired session or an active marking, where
    // nothing is loaded.
    initialLoading.value = false
}

private suspend fun InboxStore.reloadSelectedCategory(
    selectedCategory: MutableState<String?>,
) {
    load(category = selectedCategory.value)
    refreshCounts()
}

private suspend fun InboxStore.forceReloadSelectedCategory(
    selectedCategory: MutableState<String?>,
) {
    load(category = selectedCategory.value, force = true)
}
