/*
 * A string callback that takes a search query and reports two lists: the stored queries filtered
 * by filterHistory, and the deleted queries with the query added through addToHistory.
 */
package com.bravador.ai

import com.bravador.ai.home.filterHistory
import com.bravador.ai.home.addToHistory

class SearchQueryFilter(
    val onQueriesFiltered: (List<String>) -> Unit,
    val queries: List<String>,
    val onDeletedQueriesFiltered: (List<String>) -> Unit,
    val deletedQueries: List<String>,
    val mode: Int
) : (String) -> Unit {
    override fun invoke(query: String) {
        when (mode) {
            0 -> {
                // The filtered list is reported first, then the updated deleted list.
                onQueriesFiltered(filterHistory(query, queries))
                onDeletedQueriesFiltered(addToHistory(query, deletedQueries))
            }
            else -> {
                onQueriesFiltered(filterHistory(query, queries))
                onDeletedQueriesFiltered(addToHistory(query, deletedQueries))
            }
        }
    }
}
