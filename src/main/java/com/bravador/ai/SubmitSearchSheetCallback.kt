/*
 * Submits a query from the search sheet to the location set by the sheet's current mode.
 */
package com.bravador.ai

internal class SubmitSearchSheetCallback(
    private val receiver: HomeWebBrowserSearchActions,
) : (String) -> Unit {
    override fun invoke(query: String) {
        // A null sheet mode means no sheet launch is active, so the query is dropped.
        val launchMode = receiver.searchFields.searchSheetMode.value ?: return
        receiver.submitSearch(
            query = query,
            searchLocation = launchMode,
            debugSource = "browser_search_sheet",
            editor = SubmitSearchSheetAction(receiver),
        )
    }
}
