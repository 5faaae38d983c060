/*
 * Decides whether a change in the search text or sort choice should start a new catalog load. When
 * it should, it records the new keyword and sort as active and refreshes the plaza list with them.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.AnalyzeTracker
import kotlinx.coroutines.delay

internal suspend fun magicSheetSearchRefresh(
    query: MutableState<String?>,
    activeKeyword: MutableState<String?>,
    selectedSort: MutableState<HomeWebBrowserMagicSort>,
    activeSort: MutableState<HomeWebBrowserMagicSort>,
    service: WebBrowserScriptApi,
    accessToken: String,
    plazaLoading: MutableState<Boolean>,
    plazaError: MutableState<String?>,
    plazaScripts: MutableState<List<HomeWebBrowserPlazaScript>>,
    plazaTotal: MutableState<Int>,
    plazaHasMore: MutableState<Boolean>,
    plazaPage: MutableState<Int>,
) {
    // Whitespace-only text becomes null, so "  " trims to "" and then to null, matching a null
    // active keyword.
    val keyword = query.value?.trim()?.ifEmpty { null }
    // Debounce keyword edits before querying the catalog.
    if (keyword != activeKeyword.value) {
        // A sort-only change skips this wait. Cancelling the calling coroutine during it ends the
        // call before anything is tracked or loaded.
        delay(350)
    }
    // Checked again after the wait, since the active values may have changed while this call was
    // suspended.
    if (keyword != activeKeyword.value || selectedSort.value != activeSort.value) {
        AnalyzeTracker.trackWebScriptFlow(
            action = if (keyword != activeKeyword.value) "search" else "sort",
            source = "script_catalog",
            stage = "submitted",
            result = null,
        )
        // Stored before loading, so a later call with the same inputs finds no difference and does
        // nothing.
        activeKeyword.value = keyword
        activeSort.value = selectedSort.value
        refreshPlazaScripts(
            service = service,
            accessToken = accessToken,
            plazaLoading = plazaLoading,
            plazaError = plazaError,
            activeKeyword = activeKeyword,
            activeSort = activeSort,
            plazaScripts = plazaScripts,
            plazaTotal = plazaTotal,
            plazaHasMore = plazaHasMore,
            plazaPage = plazaPage,
            nextKeyword = keyword,
            nextSort = selectedSort.value,
        )
    }
}
