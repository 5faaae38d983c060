/*
 * Turns a query typed in the search sheet into an AI search. It updates both history lists through
 * the receiver, clears the search fields, and then opens the search with the trimmed query.
 */
package com.bravador.ai

import com.bravador.ai.home.HomeWebBrowserSearchEngine

internal class OpenAISearchFromSheetCallback(
    private val receiver: HomeWebBrowserSearchActions,
) : (String) -> Unit {
    override fun invoke(query: String) {
        val normalizedQuery = query.trim()
        // A query such as "   " trims to blank and is dropped without touching history.
        if (normalizedQuery.isBlank()) return
        receiver.onSearchHistoryChange(
            HomeWebBrowserSearchEngine.addToHistory(
                newQuery = normalizedQuery,
                history = receiver.searchHistory,
            ),
        )
        // The deleted-history list is passed through filterHistory together with the same trimmed
        // query.
        receiver.onDeletedSearchHistoryChange(
            HomeWebBrowserSearchEngine.filterHistory(
                query = normalizedQuery,
                deletedQueries = receiver.deletedSearchHistory,
            ),
        )
        receiver.clearSearchFields()
        receiver.onOpenAISearch(normalizedQuery)
    }
}
