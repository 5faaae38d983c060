/*
 * Replaces the hidden search-history query set with what findMatchingHiddenQueries returns for the
 * current set and the local results, so Compose readers of that state see the new value.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import com.bravador.ai.home.HomeWebBrowserLocalSearchResult
import com.bravador.ai.home.findMatchingHiddenQueries

private fun syncHiddenSearchHistoryQueries(
    localResults: List<HomeWebBrowserLocalSearchResult>,
    hiddenSearchHistoryQueries: MutableState<Set<String>>
) {
    hiddenSearchHistoryQueries.value = findMatchingHiddenQueries(hiddenSearchHistoryQueries.value, localResults)
}
