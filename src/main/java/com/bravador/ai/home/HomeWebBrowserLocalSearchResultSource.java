/*
 * Two local search result sources, SearchHistory or Tab, storing nothing else.
 */
package com.bravador.ai.home;

public enum HomeWebBrowserLocalSearchResultSource {
    SearchHistory,
    Tab
}
