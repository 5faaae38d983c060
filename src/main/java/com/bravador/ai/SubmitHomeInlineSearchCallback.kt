/*
 * Submits a query from the inline search box on the home page into the current tab.
 */
package com.bravador.ai

internal class SubmitHomeInlineSearchCallback(
    private val receiver: HomeWebBrowserSearchActions,
) : (String) -> Unit {
    override fun invoke(query: String) {
        // When inline search is disabled the query is ignored.
        if (!receiver.searchFields.inlineSearchEnabled.value) return
        receiver.submitSearch(
            query = query,
            searchLocation = HomeWebBrowserSearchSheetMode.CurrentTab,
            debugSource = "browser_home_inline_search",
            editor = SubmitHomeInlineSearchAction(receiver),
        )
    }
}
