/*
 * Loads up to ten recent search-history suggestions for a browser profile into a Compose state,
 * falling back to an empty list when loading fails.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import com.bravador.ai.HomeBrowserRepositories
import com.bravador.ai.analyze.KeyedComparator
import com.bravador.ai.home.webbrowser.BrowserSuggestion
import com.bravador.ai.home.webbrowser.HomeWebBrowserUtils
import com.bravador.ai.homev2.input.RecencyComparator
import java.util.concurrent.CancellationException

internal suspend fun loadBrowserSearchHistory(
    browserRepositories: HomeBrowserRepositories,
    browserProfileId: String,
    state: MutableState<List<BrowserSuggestion>>
) {
    try {
        // Fetches a page of 10 entries, converts them to suggestions, orders them by recency
        // through KeyedComparator, then keeps at most 10.
        state.value = HomeWebBrowserUtils.toHistoryItems(
            browserRepositories.history.page(browserProfileId, 10)
        )
            .sortedWith(KeyedComparator(RecencyComparator(), 11))
            .take(10)
    } catch (cause: CancellationException) {
        // Rethrown so cancelling the caller's coroutine still stops it, instead of being treated
        // as a failure that empties the list.
        throw cause
    } catch (_: Exception) {
        state.value = emptyList()
    }
}
