/*
 * Immutable snapshot of the inbox list screen, covering its content, paging, errors and
 * in-progress flags.
 */
package com.bravador.ai.inbox

data class InboxListUiState(
    val counts: InboxCounts,
    val items: List<InboxMessage>,
    val selectedCategory: String?,
    val loading: Boolean,
    val loadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val moreError: Boolean = false,
    val error: String?,
    val operationError: String?,
    val unauthorized: Boolean,
    val marking: Boolean,
    val hasLoadedPage: Boolean = false,
    val initialLoading: Boolean = false,
) {
    /**
     * True only once a page has loaded and nothing is loading or failing, with no items and no
     * further pages.
     */
    val isIdle: Boolean
        get() = !initialLoading && hasLoadedPage && !loading && !unauthorized && error == null && items.isEmpty() && !hasMore
}
