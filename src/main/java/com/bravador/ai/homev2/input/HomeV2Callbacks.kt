package com.bravador.ai.homev2.input

/**
 * Groups the tab, history, search-engine and suggestion callbacks with the cached history rows.
 */
class HomeV2Callbacks(
    val tabs: () -> Any?,
    val history: (Any?) -> Any?,
    val cachedHistory: List<HomeV2QueryHistoryRow>,
    val searchEngine: () -> Any?,
    val selectSearchEngine: (Any?) -> Any?,
    val queryHistory: () -> Any?,
    val excludedKeys: () -> Any?,
    val excludeSuggestion: (Any?) -> Any?,
)
