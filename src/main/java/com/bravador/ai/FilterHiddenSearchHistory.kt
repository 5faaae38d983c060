/*
 * Replaces the hidden-query set with whatever findMatchingHiddenQueries returns for the current
 * set and the given local results, as one state write.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import com.bravador.ai.home.HomeWebBrowserLocalSearchResult
import com.bravador.ai.home.findMatchingHiddenQueries

private fun filterHiddenSearchHistory(
    localResults: List<HomeWebBrowserLocalSearchResult>,
    hiddenSearchHistoryQueries: MutableState<Set<String>>
) {
    hiddenSearchHistoryQueries.value =
        findMatchingHiddenQueries(hiddenSearchHistoryQueries.value, localResults)
}
