/*
 * Dismisses the search sheet by clearing its request, then empties the search fields.
 */
package com.bravador.ai

internal class CancelSearchSheetReference(
    private val receiver: HomeWebBrowserSearchActions,
) : () -> Unit {
    override fun invoke() {
        receiver.newTabState.searchSheetRequest.value = null
        receiver.clearSearchFields()
    }
}
