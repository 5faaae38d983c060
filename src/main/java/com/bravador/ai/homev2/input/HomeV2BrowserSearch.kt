package com.bravador.ai.homev2.input

import androidx.compose.runtime.MutableState
import com.bravador.ai.AppUiUtils
import com.bravador.ai.home.BrowserUtils
import com.bravador.ai.home.HomeWebBrowserSearchSuggestion
import com.bravador.ai.home.webbrowser.HomeWebBrowserHistoryItem
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

internal suspend fun refreshHistory(
    active: Boolean,
    services: HomeServices,
    refreshedHistory: MutableState<List<HomeWebBrowserHistoryItem>?>,
    excluded: MutableState<Set<String>>,
) {
    // Clears only the history. The excluded keys keep their last value.
    if (!active) {
        refreshedHistory.value = null
        return
    }
    // Set before the fetch, so they stay updated even when fetching history fails.
    excluded.value = services.excludedKeys()
    try {
        refreshedHistory.value = services.history()
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (_: Exception) {
        refreshedHistory.value = null
    }
}

internal suspend fun refreshSuggestions(
    active: Boolean,
    session: BrowserSearchState?,
    query: String,
    suggestions: MutableState<List<HomeWebBrowserSearchSuggestion>>,
) {
    // Cleared first, so stale suggestions never stay visible, even on the early returns.
    suggestions.value = emptyList()
    if (!active) return
    session?.selectedSuggestion = null
    val trimmed = query.trim()
    if (trimmed.isBlank() || kotlin.reflect.y_2.t(trimmed)) return
    // Input that already resolves to a URL gets no search suggestions.
    if (BrowserUtils.toUrlIfValid(trimmed) != null) return
    try {
        // Debounce typing before fetching suggestions.
        delay(220)
        suggestions.value = AppUiUtils.fetchSearchSuggestions(query.trim())
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (_: Exception) {
        suggestions.value = emptyList()
    }
}
