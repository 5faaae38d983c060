/*
 * Fills the suggestion list only while a search sheet or the inline search is shown. The trimmed
 * draft must also not be blank, not be a local HTML address and not be a valid URL. Each failed
 * check empties the list at once. Otherwise the fetch runs after a 220 ms pause.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import com.bravador.ai.home.BrowserUtils
import com.bravador.ai.home.HomeWebBrowserSearchSuggestion
import kotlinx.coroutines.delay

internal suspend fun loadHomeWebBrowserSearchSuggestions(
    searchDraft: String,
    searchSheetMode: HomeWebBrowserSearchSheetMode?,
    homeSearchInlinePresented: Boolean,
    searchSuggestions: MutableState<List<HomeWebBrowserSearchSuggestion>>,
) {
    val trimmedDraft = searchDraft.trim()
    if (searchSheetMode == null && !homeSearchInlinePresented) {
        searchSuggestions.value = emptyList()
        return
    }
    if (trimmedDraft.isBlank() || com.bravador.ai.browser.localhtml.LocalHtmlUrls.isLocalHtmlUrl(trimmedDraft)) {
        searchSuggestions.value = emptyList()
        return
    }
    if (with(BrowserUtils) { trimmedDraft.toUrlIfValid() } != null) {
        searchSuggestions.value = emptyList()
        return
    }

    delay(220)
    // Any exception from the fetch leaves an empty list instead of escaping to the caller.
    searchSuggestions.value = runCatching {
        AppUiUtils.fetchSearchSuggestions(trimmedDraft)
    }.getOrDefault(emptyList())
}
