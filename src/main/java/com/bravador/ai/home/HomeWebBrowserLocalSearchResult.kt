/*
 * Holds one local search result for the web browser: its id, query and source.
 */
package com.bravador.ai.home

internal data class HomeWebBrowserLocalSearchResult(
    val id: String,
    val query: String,
    val source: HomeWebBrowserLocalSearchResultSource,
)
