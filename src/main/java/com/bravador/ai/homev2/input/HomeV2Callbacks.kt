/*
 * Groups the home input's data suppliers and handlers with a cached history list, passed around as
 * one untyped-callback bundle.
 */
package com.bravador.ai.homev2.input

import com.bravador.ai.home.webbrowser.HomeWebBrowserHistoryItem

class HomeV2Callbacks(
    val tabs: () -> Any?,
    val history: (Any?) -> Any?,
    val cachedHistory: List<HomeWebBrowserHistoryItem>,
    val searchEngine: () -> Any?,
    val selectSearchEngine: (Any?) -> Any?,
    val queryHistory: () -> Any?,
    val excludedKeys: () -> Any?,
    val excludeSuggestion: (Any?) -> Any?,
)
