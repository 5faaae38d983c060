package com.bravador.ai.inbox

import androidx.compose.runtime.MutableState

internal suspend fun loadInitialCategory(
    store: InboxStore,
    selectedCategory: MutableState<String?>,
    initialLoading: MutableState<Boolean>,
) {
    val category = selectedCategory.value
    if (!store.sessionExpired && !store.marking) {
        // The category's cached page (seeded from a fully loaded unfiltered page) is shown at once
        // (InboxStore.restoreCached); one younger than a minute is not reloaded.
        val fresh = store.restoreCached(category, maxAgeMillis = 60_000L)
        if (!fresh) {
            store.load(category, append = false)
        }
    }
    // This is cleared on every path, including an expired session or an active marking, where
    // nothing is loaded.
    initialLoading.value = false
}

internal suspend fun InboxStore.reloadSelectedCategory(
    selectedCategory: MutableState<String?>,
) {
    load(selectedCategory.value, append = false)
    refreshCounts()
}

internal suspend fun InboxStore.forceReloadSelectedCategory(
    selectedCategory: MutableState<String?>,
) {
    // The store's load always fetches (no cache is consulted), so a forced reload is a plain one.
    load(selectedCategory.value, append = false)
}
