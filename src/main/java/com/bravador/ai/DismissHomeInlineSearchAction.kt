/*
 * Callback that marks inline search dismissed, hides the search fields and clears their items.
 */
package com.bravador.ai

internal fun HomeWebBrowserSearchActions.dismissHomeInlineSearchAction(): () -> Unit = {
    searchHistoryState.inlineSearchDismissed.value = true
    searchFields.visible.value = false
    searchFields.items.value = emptyList()
}
